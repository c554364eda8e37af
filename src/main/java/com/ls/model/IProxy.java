package com.ls.model;

/**
 * A named part of the Model.
 */
public interface IProxy {
	String getProxyName();
}
