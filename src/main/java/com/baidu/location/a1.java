/*
 * Holds package-level constants that are implicitly public static final because they sit in an
 * interface, so implementing classes can use them unqualified. Several values repeat, for example
 * S and void_ are both 1, so a value alone does not name one constant.
 */
package com.baidu.location;

import android.os.Environment;

/**
 * 定位SDK内部使用的常量
 */
interface a1 {

    final static int A = 62;
    final static int B = 91;
    final static int C = 71;
    final static int D = 41;
    final static int E = 81;
    final static int F = 56;
    final static int G = 54;
    final static int H = 301;
    final static int I = 55;
    final static int J = 51;
    final static int K = 53;
    final static int L = 13;
    final static int M = 12000;
    final static int N = 22;
    final static int O = 65;
    final static int Q = 207;
    final static int R = 21;
    final static int S = 1;
    final static int T = 61;
    final static int U = 64;
    final static int V = 5120;
    final static int W = 205;
    final static int X = 11;
    final static int b = 43;
    final static int byte_ = 203;
    final static int c_8 = 26;
    final static int case_ = 25;
    final static int char_ = 2;
    final static int d_3 = 12;
    final static int e_3 = 14;
    final static int else_ = 111;
    final static int f_3 = 202;
    final static int g_3 = 24;
    final static int goto_ = 208;
    final static int h_3 = 204;
    final static int i = 209;
    final static int j_2 = 0;
    final static int k_2 = 42;
    final static int l_2 = 52;
    final static int long_ = 92;
    final static int m = 110;
    final static int n_2 = 31;

    /**
     * The only String constant besides P, inlined as a compile-time constant into classes that
     * read it.
     */
    final static String o = "baidu_location_service";

    final static int p_2 = 206;
    final static int q_2 = 3;
    final static int r_2 = 101;
    final static int s_2 = 57;
    final static int t_2 = 28;
    final static int u_2 = 23;
    final static int v_2 = 27;
    final static int void_ = 1;
    final static int w = 15;
    final static int x_2 = 4;
    final static int y_2 = 63;
    final static int z_2 = 201;

    /**
     * Unlike the others, P is not a compile-time constant: it is computed once, when the interface
     * is initialized, from the external storage directory at that moment.
     */
    final static String P = Environment.getExternalStorageDirectory().getPath()  + "/baidu/tempdata";
}
