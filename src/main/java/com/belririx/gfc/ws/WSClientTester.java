/*
 * Declares an empty class with no fields or methods.
 */
package com.belririx.gfc.ws;

public class WSClientTester
{
}
