package com.belririx.gfc.domain;

/**
 * Thrown when password and its confirmation aren't equal
 * */
public class DifferentPassException extends Exception {
	
	private static final long serialVersionUID = 7191413616143896726L;

	private static String MESSAGE = "Password and its confirmation do not match."; 
	
	public DifferentPassException() {
		
	}
	
	/**
	 * Always returns the fixed text, because the constructor passes no message to super.
	 */
	@Override
	public String getMessage() {
		return MESSAGE;
	}

}
