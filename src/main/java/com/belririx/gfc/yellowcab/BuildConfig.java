package com.belririx.gfc.yellowcab;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
