/*
 * Enum singleton holding proxies by name. Registering a proxy under an existing name replaces the
 * old one, and unknown names return null.
 */
package com.ls.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Model for a Application without any logic
 */
public enum Model {
	INSTANCE;
	
	private final Map<String, IProxy> proxyMap;
	
	private Model(){
		proxyMap = new HashMap<String, IProxy>();
	};
	
	public IProxy getProxy(String theName) {
		return proxyMap.get(theName);
	}
	
	public void registerProxy(IProxy theProxy) {
		proxyMap.put(theProxy.getProxyName(), theProxy);
	}
}
