/*
 * Wraps Android logging so each message is tagged with the calling class and prefixed with the
 * calling method in brackets. The constant CURRENT_STATE decides which levels are written: ALL
 * writes every level, ERROR writes only e, INFO writes every level except e, and NO writes none.
 */
package com.ls.utils;

import android.util.Log;

public class L {
	
	public static final LogState CURRENT_STATE = LogState.ALL;
	
	public static void e(String theMsg){
		switch (CURRENT_STATE) {
		case ALL:
		case ERROR:
			// Element 0 of a new Throwable's trace is this method, so element 1 is the caller. For
			// example, L.e("x") called from Foo.bar logs under Foo's full class name with the
			// message "[bar] x".
			Throwable t = new Throwable();
			StackTraceElement[] elements = t.getStackTrace();
			String callerClassName = elements[1].getClassName();
			String callerMethodName = elements[1].getMethodName();		
			Log.e(callerClassName, "[" + callerMethodName + "] " + theMsg );
			break;
		case INFO:
		case NO:
		default:
			break;
		}
		
	}
	
	public static void d(String theMsg){
		switch (CURRENT_STATE) {
		case ALL:
		case INFO:
			Throwable t = new Throwable();
			StackTraceElement[] elements = t.getStackTrace();
			String callerClassName = elements[1].getClassName();
			String callerMethodName = elements[1].getMethodName();		
			Log.d(callerClassName, "[" + callerMethodName + "] " + theMsg );
			break;
		case ERROR:
		case NO:
		default:
			break;
		}
	}
	
	public static void v(String theMsg){
		switch (CURRENT_STATE) {
		case ALL:
		case INFO:
			Throwable t = new Throwable();
			StackTraceElement[] elements = t.getStackTrace();
			String callerClassName = elements[1].getClassName();
			String callerMethodName = elements[1].getMethodName();		
			Log.v(callerClassName, "[" + callerMethodName + "] " + theMsg );
			break;
		case ERROR:
		case NO:
		default:
			break;
		}
	}
	
	public static void w(String theMsg){
		switch (CURRENT_STATE) {
		case ALL:
		case INFO:
			Throwable t = new Throwable();
			StackTraceElement[] elements = t.getStackTrace();
			String callerClassName = elements[1].getClassName();
			String callerMethodName = elements[1].getMethodName();		
			Log.w(callerClassName, "[" + callerMethodName + "] " + theMsg );
			break;
		case ERROR:
		case NO:
		default:
			break;
		}
	}
	
	public static void i(String theMsg){
		switch (CURRENT_STATE) {
		case ALL:
		case INFO:
			Throwable t = new Throwable();
			StackTraceElement[] elements = t.getStackTrace();
			String callerClassName = elements[1].getClassName();
			String callerMethodName = elements[1].getMethodName();		
			Log.i(callerClassName, "[" + callerMethodName + "] " + theMsg );
			break;
		case ERROR:
		case NO:
		default:
			break;
		}
	}

	/**
	 * These are the levels checked by every method's switch. Because CURRENT_STATE is a constant,
	 * changing the level means editing it and rebuilding.
	 */
	private static enum LogState {
		INFO, ERROR, ALL, NO
	};
}
