package com.ixvavia.mirzaghalib.lite;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
