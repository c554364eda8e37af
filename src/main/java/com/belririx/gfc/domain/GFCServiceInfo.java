/*
 * Holds five text settings: company id, app type, app version, device push token and response
 * type. createDefault() supplies fixed values for all of them except the token.
 */
package com.belririx.gfc.domain;

public class GFCServiceInfo {
	
	private String companyId;
	private String deviceAppType;
	private String deviceAppVersion;
	private String devicePushToken;
	private String responseType;
	
	public GFCServiceInfo() {}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId( String companyId ) {
		this.companyId = companyId;
	}

	public String getDeviceAppType() {
		return deviceAppType;
	}

	public void setDeviceAppType( String deviceAppType ) {
		this.deviceAppType = deviceAppType;
	}

	public String getDeviceAppVersion() {
		return deviceAppVersion;
	}

	public void setDeviceAppVersion( String deviceAppVersion ) {
		this.deviceAppVersion = deviceAppVersion;
	}

	public String getDevicePushToken() {
		return devicePushToken;
	}

	public void setDevicePushToken( String devicePushToken ) {
		this.devicePushToken = devicePushToken;
	}

	public String getResponseType() {
		return responseType;
	}

	public void setResponseType( String responseType ) {
		this.responseType = responseType;
	}
	
	/**
	 * Sets four of the five fields to fixed literals and leaves devicePushToken null, so a caller
	 * that needs a token must call setDevicePushToken afterwards.
	 */
	public static GFCServiceInfo createDefault() {
		GFCServiceInfo info = new GFCServiceInfo();
		info.setCompanyId( "2" );
		info.setDeviceAppType( "GFC" );
		info.setDeviceAppVersion( "1.3.16" );
		info.setResponseType( "API" );
		
		return info;
	}
	
}
