package com.ls.model;

/**
 * Proxy that doesn't do any logic
 */
public class Proxy implements IProxy{
	private final String proxyName;
	
	/**
	 * The name is fixed here and is the key Model stores this proxy under.
	 */
	public Proxy(String theProxyName) {
		proxyName = theProxyName;
	}
	
	@Override
	public String getProxyName() {
		return proxyName;
	}
}
