package com.calmelia.iotsdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for the device SDK's state base class: a product's model codes its own wire format (mcuCoder /
 * mcuDecoder) and JSON (jsonEncoder / jsonDecoder); update merges every field another state reported.
 */
public abstract class McuData implements Serializable {

    public interface IFactory {
        McuData makeMcuData(int productType);
    }

    public McuData() {
    }

    public McuData(McuData data) {
        update(data);
    }

    public abstract JSONArray mcuCoder();

    public abstract boolean mcuDecoder(Object obj);

    public abstract JSONObject jsonEncoder() throws JSONException;

    public abstract boolean jsonDecoder(JSONObject json) throws JSONException;

    /** Copies every field the other state holds; fields it left unreported stay as they are. */
    public void update(McuData other) {
        if (other == null) return;
        try {
            jsonDecoder(other.jsonEncoder());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An unreported flag reads as off. */
    protected boolean checkBoolean(Boolean value) {
        return value != null && value;
    }

    /** An unreported number reads as -1, below every valid value. */
    protected int checkInteger(Integer value) {
        return value != null ? value : -1;
    }
}
