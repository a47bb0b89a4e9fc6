/*
 * Pairs int arrays of attribute ids with int constants that are positions into those arrays, so a
 * value resolved for an array's attributes can be read back by index. Every index constant is a
 * static final int with a literal value, so the compiler copies it into each referencing class,
 * while the arrays are built once when the class is initialized. An index only means something
 * against the array it was made for, which is why so many constants share 0, 1 or 2. Changing an
 * array's order or length shifts every later position, so the matching index constants must move
 * with it, and referencing classes must be recompiled.
 */
package com.google.android.material;

/* Styleable attribute arrays and the indices into them. */
public final class l {
    /**
     * The constants are ordered by letter and suffix, not by array, so a run sharing a suffix (a5
     * through z5, then A5 through Q5) is spread out; follow a run by its values, which mostly rise
     * by one per letter.
     */
    public static final int A0 = 29;
    public static final int A1 = 0;
    public static final int A3 = 5;
    public static final int A4 = 10;
    public static final int A5 = 46;
    /**
     * B, E and X are all 0 and can point into different arrays, so equal values say nothing about
     * two constants naming the same attribute.
     */
    public static final int B = 0;
    public static final int B0 = 30;
    public static final int B1 = 1;
    public static final int B2 = 0;
    public static final int B3 = 6;
    public static final int B4 = 12;
    public static final int B5 = 47;
    public static final int C = 1;
    public static final int C0 = 31;
    public static final int C1 = 2;
    public static final int C2 = 1;
    public static final int C3 = 7;
    public static final int C4 = 14;
    public static final int C5 = 48;
    public static final int D0 = 32;
    public static final int D3 = 8;
    public static final int D5 = 49;
    public static final int E = 0;
    public static final int E0 = 33;
    public static final int E1 = 0;
    public static final int E2 = 0;
    public static final int E3 = 9;
    public static final int E4 = 0;
    public static final int E5 = 50;
    public static final int F = 1;
    public static final int F0 = 34;
    public static final int F2 = 1;
    public static final int F5 = 51;
    public static final int G = 2;
    public static final int G0 = 35;
    public static final int G1 = 0;
    public static final int G3 = 0;
    public static final int G4 = 0;
    public static final int G5 = 52;
    public static final int H = 3;
    public static final int H0 = 36;
    public static final int H1 = 1;
    public static final int H2 = 0;
    public static final int H3 = 1;
    public static final int H4 = 1;
    public static final int H5 = 53;
    public static final int I = 4;
    public static final int I0 = 37;
    public static final int I1 = 2;
    public static final int I2 = 1;
    public static final int I3 = 2;
    public static final int I4 = 2;
    public static final int I5 = 54;
    public static final int J = 5;
    /**
     * I0 is 37 and J0 is 39, so no constant of this run equals 38; in W, position 38 holds
     * 2130969865.
     */
    public static final int J0 = 39;
    public static final int J1 = 3;
    public static final int J2 = 2;
    public static final int J3 = 3;
    public static final int J4 = 3;
    /**
     * I5 is 54 and J5 is 57, so no constant of this run equals 55 or 56; in F4 those positions
     * hold 2130969862 and 2130969865, the same pair that makes up D2.
     */
    public static final int J5 = 57;
    public static final int K = 6;
    public static final int K0 = 40;
    public static final int K1 = 4;
    public static final int K3 = 4;
    public static final int K4 = 4;
    public static final int K5 = 58;
    public static final int L = 7;
    public static final int L0 = 41;
    public static final int L1 = 5;
    public static final int L2 = 0;
    public static final int L3 = 5;
    public static final int L4 = 5;
    public static final int L5 = 59;
    public static final int M = 8;
    public static final int M1 = 6;
    public static final int M2 = 1;
    public static final int M3 = 6;
    public static final int M4 = 6;
    public static final int M5 = 60;
    public static final int N = 9;
    public static final int N0 = 0;
    public static final int N1 = 7;
    public static final int N2 = 2;
    public static final int N3 = 7;
    public static final int N4 = 7;
    public static final int N5 = 61;
    public static final int O = 10;
    public static final int O0 = 1;
    public static final int O1 = 8;
    public static final int O4 = 8;
    public static final int O5 = 62;
    public static final int P = 11;
    public static final int P0 = 2;
    public static final int P1 = 9;
    public static final int P2 = 0;
    public static final int P3 = 0;
    public static final int P4 = 9;
    public static final int P5 = 63;
    public static final int Q = 12;
    public static final int Q0 = 3;
    public static final int Q1 = 10;
    public static final int Q2 = 1;
    public static final int Q3 = 1;
    public static final int Q4 = 10;
    /**
     * 64 is the largest index in the class, and of all the arrays only F4, with 65 entries, is
     * long enough to have a position 64.
     */
    public static final int Q5 = 64;
    public static final int R = 13;
    public static final int R0 = 4;
    public static final int R1 = 11;
    public static final int R3 = 2;
    public static final int R4 = 11;
    public static final int S = 14;
    public static final int S0 = 5;
    public static final int S1 = 12;
    public static final int S2 = 0;
    public static final int S3 = 3;
    public static final int S4 = 12;
    /**
     * S5, T5 and U5 restart at 0, so they are a separate run from a5 through Q5 and cover
     * positions 0 to 2, which fit any array of at least three entries, such as j or R5.
     */
    public static final int S5 = 0;
    public static final int T = 15;
    public static final int T0 = 6;
    public static final int T1 = 13;
    public static final int T2 = 1;
    public static final int T3 = 4;
    public static final int T4 = 13;
    public static final int T5 = 1;
    public static final int U = 16;
    public static final int U1 = 14;
    public static final int U2 = 2;
    public static final int U3 = 5;
    public static final int U4 = 14;
    public static final int U5 = 2;
    public static final int V = 17;
    public static final int V0 = 0;
    public static final int V1 = 15;
    public static final int V3 = 6;
    public static final int V4 = 15;
    public static final int W0 = 1;
    public static final int W1 = 16;
    public static final int W2 = 0;
    public static final int W3 = 7;
    public static final int W4 = 16;
    public static final int X = 0;
    /**
     * W1 is 16 and X1 is 19, so no constant of this run equals 17 or 18; F1 holds 2130969862 and
     * 2130969865 at exactly those positions.
     */
    public static final int X1 = 19;
    public static final int X2 = 1;
    public static final int X3 = 8;
    public static final int X4 = 17;
    public static final int Y = 1;
    public static final int Y0 = 0;
    public static final int Y1 = 20;
    public static final int Y2 = 2;
    public static final int Y3 = 9;
    public static final int Y4 = 18;
    public static final int Z = 2;
    public static final int Z0 = 1;
    public static final int Z2 = 3;
    public static final int Z3 = 10;
    public static final int Z4 = 19;
    public static final int a0 = 3;
    public static final int a1 = 2;
    public static final int a2 = 0;
    public static final int a3 = 4;
    public static final int a4 = 11;
    public static final int a5 = 20;
    public static final int b = 0;
    public static final int b0 = 4;
    public static final int b2 = 1;
    public static final int b4 = 12;
    public static final int b5 = 21;
    public static final int c = 1;
    public static final int c0 = 5;
    public static final int c1 = 0;
    public static final int c2 = 2;
    public static final int c3 = 0;
    public static final int c4 = 13;
    public static final int c5 = 22;
    public static final int d = 2;
    public static final int d0 = 6;
    public static final int d1 = 1;
    public static final int d3 = 1;
    public static final int d4 = 14;
    public static final int d5 = 23;
    public static final int e = 3;
    public static final int e0 = 7;
    public static final int e2 = 1;
    public static final int e3 = 2;
    public static final int e4 = 15;
    public static final int e5 = 24;
    public static final int f = 4;
    public static final int f0 = 8;
    public static final int f1 = 0;
    public static final int f2 = 2;
    public static final int f3 = 3;
    public static final int f4 = 16;
    public static final int f5 = 25;
    public static final int g = 5;
    public static final int g0 = 9;
    public static final int g1 = 1;
    public static final int g2 = 3;
    public static final int g3 = 4;
    public static final int g4 = 17;
    public static final int g5 = 26;
    public static final int h = 6;
    public static final int h0 = 10;
    public static final int h1 = 2;
    public static final int h2 = 4;
    public static final int h3 = 5;
    public static final int h4 = 18;
    public static final int h5 = 27;
    public static final int i = 7;
    public static final int i0 = 11;
    public static final int i1 = 3;
    public static final int i2 = 6;
    public static final int i3 = 6;
    public static final int i4 = 19;
    public static final int i5 = 28;
    public static final int j0 = 12;
    public static final int j1 = 4;
    public static final int j2 = 7;
    public static final int j3 = 7;
    public static final int j4 = 20;
    public static final int j5 = 29;
    public static final int k = 0;
    public static final int k0 = 13;
    public static final int k1 = 5;
    public static final int k2 = 8;
    public static final int k3 = 8;
    public static final int k4 = 21;
    public static final int k5 = 30;
    public static final int l = 1;
    public static final int l0 = 14;
    public static final int l1 = 6;
    public static final int l2 = 9;
    public static final int l3 = 9;
    public static final int l4 = 22;
    public static final int l5 = 31;
    public static final int m = 2;
    public static final int m0 = 15;
    public static final int m1 = 7;
    public static final int m3 = 10;
    public static final int m4 = 23;
    public static final int m5 = 32;
    public static final int n0 = 16;
    public static final int n1 = 8;
    public static final int n2 = 0;
    public static final int n3 = 11;
    public static final int n4 = 24;
    public static final int n5 = 33;
    public static final int o = 0;
    public static final int o0 = 17;
    public static final int o1 = 9;
    public static final int o2 = 1;
    public static final int o3 = 12;
    public static final int o4 = 25;
    public static final int o5 = 34;
    public static final int p = 1;
    public static final int p0 = 18;
    public static final int p1 = 10;
    public static final int p2 = 2;
    public static final int p3 = 13;
    public static final int p5 = 35;
    public static final int q = 2;
    public static final int q0 = 19;
    public static final int q1 = 11;
    public static final int q2 = 3;
    public static final int q4 = 0;
    public static final int q5 = 36;
    public static final int r = 3;
    public static final int r0 = 20;
    public static final int r1 = 12;
    public static final int r2 = 4;
    public static final int r3 = 0;
    public static final int r4 = 1;
    public static final int r5 = 37;
    public static final int s = 4;
    public static final int s0 = 21;
    /**
     * r1 is 12 and s1 is 15, so no constant of this run equals 13 or 14; e1 holds 2130969862 and
     * 2130969865 at exactly those positions, the same pair skipped for F1 and F4.
     */
    public static final int s1 = 15;
    public static final int s2 = 5;
    public static final int s4 = 2;
    public static final int s5 = 38;
    public static final int t = 5;
    public static final int t0 = 22;
    public static final int t1 = 16;
    public static final int t2 = 6;
    public static final int t3 = 0;
    public static final int t4 = 3;
    public static final int t5 = 39;
    public static final int u = 6;
    public static final int u0 = 23;
    public static final int u2 = 7;
    public static final int u4 = 4;
    public static final int u5 = 40;
    public static final int v = 7;
    public static final int v0 = 24;
    public static final int v1 = 0;
    public static final int v2 = 8;
    public static final int v3 = 0;
    public static final int v4 = 5;
    public static final int v5 = 41;
    public static final int w = 8;
    public static final int w0 = 25;
    public static final int w2 = 9;
    public static final int w3 = 1;
    public static final int w4 = 6;
    public static final int w5 = 42;
    public static final int x = 9;
    public static final int x0 = 26;
    public static final int x1 = 0;
    public static final int x3 = 2;
    public static final int x4 = 7;
    public static final int x5 = 43;
    public static final int y = 10;
    public static final int y0 = 27;
    public static final int y1 = 1;
    public static final int y2 = 0;
    public static final int y3 = 3;
    public static final int y4 = 8;
    public static final int y5 = 44;
    public static final int z = 11;
    public static final int z0 = 28;
    public static final int z2 = 1;
    public static final int z3 = 4;
    public static final int z4 = 9;
    public static final int z5 = 45;

    /**
     * Values ascend in this array and in every array below, and the smaller ids always come first.
     * A position constant stays right only while its array keeps this exact order; inserting one
     * id at the front of a, for example, would move its eight entries from positions 0 to 7 to
     * positions 1 to 8.
     */
    public static final int[] a = {16842964, 16843919, 16844096, 2130969139, 2130969172, 2130969513, 2130969514, 2130969935};

    public static final int[] j = {2130969505, 2130969506, 2130969507};

    /**
     * Twelve entries, so valid positions are 0 to 11; any constant above 11 cannot be a position
     * in n.
     */
    public static final int[] n = {2130968734, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130969340, 2130969341, 2130969578, 2130969662, 2130970153, 2130970154};

    public static final int[] A = {16843072, 2130969399};

    /**
     * 2130969862 sits at position 17 here, at 0 in D2 and at 37 in W, so an id shared by several
     * arrays has to be read with the index that matches the array it was resolved through.
     */
    public static final int[] D = {16843039, 16843040, 16843840, 2130968742, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768, 2130969259, 2130969690, 2130969692, 2130969693, 2130969696, 2130969862, 2130969865};

    /**
     * 42 entries, positions 0 to 41; L0, the highest constant with a 0 suffix, equals W's last
     * position.
     */
    public static final int[] W = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968898, 2130968899, 2130968902, 2130968903, 2130968905, 2130968906, 2130968907, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968920, 2130968921, 2130968922, 2130968924, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130969156, 2130969326, 2130969344, 2130969349, 2130969816, 2130969862, 2130969865, 2130969873, 2130970046, 2130970061};

    public static final int[] M0 = {2130968897, 2130968916, 2130968917, 2130968918, 2130969859, 2130969894, 2130969896};

    public static final int[] U0 = {2130968936, 2130968939};

    public static final int[] X0 = {2130968937, 2130969566, 2130969860};

    public static final int[] b1 = {2130968758, 2130968759};

    /**
     * 17 entries, positions 0 to 16, and t1 at 16 equals the last one.
     */
    public static final int[] e1 = {16842766, 2130968742, 2130968743, 2130968778, 2130969139, 2130969156, 2130969198, 2130969199, 2130969326, 2130969342, 2130969580, 2130969780, 2130969816, 2130969862, 2130969865, 2130969873, 2130970142};

    public static final int[] u1 = {2130968758};

    public static final int[] w1 = {2130969416, 2130969517};

    public static final int[] z1 = {16843017, 16843264, 2130969255};

    /**
     * One entry, so position 0 is the only valid index for D1.
     */
    public static final int[] D1 = {16843296};

    /**
     * 21 entries, positions 0 to 20, and Y1 at 20 equals the last one.
     */
    public static final int[] F1 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968742, 2130968743, 2130969038, 2130969139, 2130969343, 2130969345, 2130969346, 2130969347, 2130969350, 2130969351, 2130969816, 2130969862, 2130969865, 2130969937, 2130969938};

    public static final int[] Z1 = {2130968896, 2130969859, 2130969896};

    public static final int[] d2 = {16843277, 2130969067, 2130969068, 2130969069, 2130969070, 2130969660, 2130969792, 2130970180, 2130970181, 2130970182};

    public static final int[] m2 = {16843191, 16843192, 16843193, 16843194, 2130969397, 2130969409, 2130969410, 2130969417, 2130969418, 2130969422};

    /**
     * Two entries, so only positions 0 and 1 are valid.
     */
    public static final int[] x2 = {2130968821, 2130970144};

    /**
     * Holds the same two ids as x2 in the same order, but as a separate array object, so x2 == A2
     * is false and a write to one array leaves the other unchanged.
     */
    public static final int[] A2 = {2130968821, 2130970144};

    /**
     * The same two ids end D and also appear together in W, e1, F1 and F4, each time side by side
     * at a different pair of positions.
     */
    public static final int[] D2 = {2130969862, 2130969865};

    /**
     * G2 and K2 differ only in their first id; positions 1 and 2 hold the same ids in both arrays.
     */
    public static final int[] G2 = {16843958, 16844159, 2130969516};

    public static final int[] K2 = {16842804, 16844159, 2130969516};

    public static final int[] O2 = {2130968938, 2130969428};

    public static final int[] R2 = {2130969653, 2130969946, 2130970093};

    public static final int[] V2 = {16843093, 16843097, 16843173, 2130969537, 2130969862};

    public static final int[] b3 = {2130968742, 2130969139, 2130969395, 2130969396, 2130969401, 2130969402, 2130969406, 2130969407, 2130969408, 2130969420, 2130969421, 2130969422, 2130969433, 2130969603};

    public static final int[] q3 = {2130969566};

    public static final int[] s3 = {2130968765};

    /**
     * Ten entries whose ids run from 2130969033 with only 2130969038 left out, so from position 5
     * on, a position equals its id minus 2130969033 minus 1; for example 2130969039 is at 5. The
     * left-out id appears in F1 at position 8.
     */
    public static final int[] u3 = {2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043};

    public static final int[] F3 = {16843039, 2130968613, 2130968637, 2130968739, 2130968742, 2130968743, 2130969139, 2130969576};

    /**
     * 26 entries: the first 22 ids are consecutive and fill positions 0 to 21, then the sequence
     * skips, so position 22 holds 2130969990 rather than 2130969989.
     */
    public static final int[] O3 = {2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969990, 2130969992, 2130969993, 2130969994};

    /**
     * 16 entries, positions 0 to 15, of which the first 12 are the smaller ids and the last four
     * the larger ones.
     */
    public static final int[] p4 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969243, 2130969252, 2130970000, 2130970056};

    public static final int[] D4 = {2130970051};

    /**
     * 65 entries, the longest array here, with positions 0 to 64; the first larger id, 2130968785,
     * sits at position 5 after five smaller ones.
     */
    public static final int[] F4 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969166, 2130969167, 2130969173, 2130969321, 2130969322, 2130969323, 2130969324, 2130969333, 2130969334, 2130969335, 2130969336, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969722, 2130969723, 2130969724, 2130969776, 2130969777, 2130969778, 2130969862, 2130969865, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969950, 2130969951, 2130969952};

    /**
     * Its first id, 16842804, is also the first entry of W and K2, so position 0 holds the same id
     * in all three arrays.
     */
    public static final int[] R5 = {16842804, 2130969154, 2130969155};
}
