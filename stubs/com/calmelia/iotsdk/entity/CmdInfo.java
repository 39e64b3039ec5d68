package com.calmelia.iotsdk.entity;

/** Stand-in for the device SDK's command: either a state to send or a raw JSON array of "key::value" entries. */
public class CmdInfo {
    private McuData data;
    private String cmdValue;
    private int sn;
    private String devMac;
    private String devId;

    public McuData getData() { return data; }
    public void setData(McuData data) { this.data = data; }
    public String getCmdValue() { return cmdValue; }
    public void setCmdValue(String cmdValue) { this.cmdValue = cmdValue; }
    public int getSn() { return sn; }
    public void setSn(int sn) { this.sn = sn; }
    public String getDevMac() { return devMac; }
    public void setDevMac(String devMac) { this.devMac = devMac; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
