/*
 * Plain holder for a building's id and display name; MyApp saves it to the local database and
 * reads it back.
 */
package com.dranonia.huaan.bean;

/**
 * 建筑
 */
public class BuildingBean {
	private String buildingId;
	private String buildingName;

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
}
