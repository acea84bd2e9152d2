package com.gallavik.hbvaccine.bean;

import java.util.List;

/**
 * The immunization registrations sent together, as {"jsArray":[...]}.
 */
public class VRListInfo {
	private List<AddVaccineRegistInfo> jsArray;

	public void setJsArray(List<AddVaccineRegistInfo> jsArray) {
		this.jsArray = jsArray;
	}
}
