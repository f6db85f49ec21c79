package com.ixvovo.mmrmshop;

/**
 * Non-final static ints. DimenIds.a and DimenIds.e are passed to getDimensionPixelSize by the
 * address screen.
 */
public abstract class DimenIds {
    public static int a = 2131165315;
    public static int b = 2131165319;
    public static int c = 2131165332;
    public static int d = 2131165333;
    public static int e = 2131165334;
    public static int f = 2131165335;
    public static int g = 2131165338;
    public static int h = 2131165339;
    public static int i = 2131165341;
    public static int j = 2131165344;
    public static int k = 2131165349;
    public static int l = 2131165448;
    public static int m = 2131165451;
    public static int n = 2131165900;
    public static int o = 2131165902;
    public static int p = 2131165904;
}
