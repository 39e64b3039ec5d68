/*
 * Maps product types 4 and 1 to a new McuDataAirpal; any other type returns null.
 */
package com.calmelia.iot.model;

import com.calmelia.iotsdk.entity.McuData;

public class McuDataFactory implements McuData.IFactory {

	@Override
	public McuData makeMcuData(int productType) {
		McuData obj = null;
		switch (productType) {
			case 4:
			case 1:obj = new McuDataAirpal();break;
		}
		return obj;
	}

}
