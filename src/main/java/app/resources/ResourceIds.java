/*
 * Holds public int constants of two kinds, all filled in once by the static initializer: index
 * values, and int arrays that the class comment describes as attribute arrays with positions
 * within them. An index value carries no link to any one array, so it only has meaning against the
 * array it is applied to and must be below that array's length. Array entries come from two
 * numeric bands, one in the sixteen-million range and one just above two billion. Every field is a
 * blank final set in the static block, so none is a compile-time constant: each read happens at
 * run time, starts class initialization on first use, and cannot serve as a switch case label.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indices of single attributes within them.
 */
public final class ResourceIds
{
    /**
     * Index fields run from here to RES_z8. Each is a blank final with no value at its declaration
     * and must get exactly one assignment in the static block below, and the compiler checks this.
     * A new field left without an assignment there, or assigned twice, stops the class from
     * compiling.
     */
    public static final int RES_A;
    /**
     * RES_A0 is set to 0x15, which is 21, so it addresses the 22nd element and is in range only
     * for arrays of at least 22 entries. Used against ARR_a6, which has 3, it would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int RES_A0;
    public static final int RES_A1;
    public static final int RES_A3;
    public static final int RES_A4;
    public static final int RES_A6;
    public static final int RES_A7;
    public static final int RES_A8;
    public static final int RES_B;
    public static final int RES_B0;
    public static final int RES_B3;
    public static final int RES_B4;
    public static final int RES_B6;
    public static final int RES_B7;
    public static final int RES_B8;
    public static final int RES_C;
    public static final int RES_C1;
    public static final int RES_C3;
    public static final int RES_C4;
    public static final int RES_C6;
    public static final int RES_C7;
    public static final int RES_C8;
    public static final int RES_D;
    public static final int RES_D1;
    public static final int RES_D3;
    public static final int RES_D6;
    public static final int RES_D7;
    public static final int RES_D8;
    public static final int RES_E;
    public static final int RES_E1;
    public static final int RES_E3;
    public static final int RES_E5;
    public static final int RES_E6;
    public static final int RES_E7;
    public static final int RES_E8;
    public static final int RES_F;
    public static final int RES_F0;
    public static final int RES_F4;
    public static final int RES_F6;
    public static final int RES_F7;
    public static final int RES_F8;
    public static final int RES_G;
    public static final int RES_G3;
    public static final int RES_G4;
    public static final int RES_G6;
    public static final int RES_G7;
    public static final int RES_G8;
    public static final int RES_H;
    public static final int RES_H3;
    public static final int RES_H4;
    public static final int RES_H6;
    public static final int RES_H7;
    public static final int RES_I;
    public static final int RES_I0;
    public static final int RES_I3;
    public static final int RES_I4;
    public static final int RES_I5;
    public static final int RES_I6;
    public static final int RES_I7;
    public static final int RES_I8;
    public static final int RES_J;
    public static final int RES_J0;
    public static final int RES_J3;
    public static final int RES_J4;
    public static final int RES_J5;
    public static final int RES_J6;
    public static final int RES_J7;
    public static final int RES_J8;
    public static final int RES_K;
    public static final int RES_K0;
    public static final int RES_K3;
    public static final int RES_K5;
    public static final int RES_K6;
    public static final int RES_K7;
    public static final int RES_K8;
    public static final int RES_L;
    public static final int RES_L0;
    public static final int RES_L3;
    public static final int RES_L5;
    public static final int RES_L6;
    public static final int RES_L7;
    public static final int RES_M;
    public static final int RES_M0;
    public static final int RES_M3;
    public static final int RES_M5;
    public static final int RES_M6;
    public static final int RES_M7;
    public static final int RES_N;
    public static final int RES_N0;
    public static final int RES_N3;
    public static final int RES_N5;
    public static final int RES_N6;
    public static final int RES_N7;
    public static final int RES_O;
    public static final int RES_O0;
    public static final int RES_O2;
    public static final int RES_O3;
    public static final int RES_O5;
    public static final int RES_O6;
    public static final int RES_O7;
    public static final int RES_P;
    public static final int RES_P0;
    public static final int RES_P2;
    public static final int RES_P3;
    public static final int RES_P5;
    public static final int RES_P6;
    public static final int RES_P7;
    public static final int RES_Q;
    public static final int RES_Q0;
    public static final int RES_Q2;
    public static final int RES_Q5;
    public static final int RES_Q6;
    public static final int RES_Q7;
    public static final int RES_R;
    public static final int RES_R0;
    public static final int RES_R2;
    public static final int RES_R3;
    public static final int RES_R5;
    public static final int RES_R6;
    public static final int RES_R7;
    public static final int RES_S;
    public static final int RES_S0;
    public static final int RES_S2;
    public static final int RES_S3;
    public static final int RES_S6;
    public static final int RES_S7;
    public static final int RES_T;
    public static final int RES_T0;
    public static final int RES_T2;
    public static final int RES_T3;
    public static final int RES_T6;
    public static final int RES_T7;
    public static final int RES_U;
    public static final int RES_U0;
    public static final int RES_U1;
    public static final int RES_U2;
    public static final int RES_U3;
    public static final int RES_U4;
    public static final int RES_U5;
    public static final int RES_U6;
    public static final int RES_U7;
    public static final int RES_V;
    public static final int RES_V0;
    public static final int RES_V1;
    public static final int RES_V3;
    public static final int RES_V4;
    public static final int RES_V5;
    public static final int RES_V6;
    public static final int RES_V7;
    public static final int RES_W;
    public static final int RES_W0;
    public static final int RES_W2;
    public static final int RES_W3;
    public static final int RES_W4;
    public static final int RES_W5;
    public static final int RES_W7;
    public static final int RES_X;
    public static final int RES_X0;
    public static final int RES_X1;
    public static final int RES_X2;
    public static final int RES_X3;
    public static final int RES_X4;
    public static final int RES_X5;
    public static final int RES_X6;
    public static final int RES_X7;
    public static final int RES_Y0;
    public static final int RES_Y1;
    public static final int RES_Y2;
    public static final int RES_Y3;
    public static final int RES_Y4;
    public static final int RES_Y5;
    public static final int RES_Y6;
    public static final int RES_Y7;
    public static final int RES_Z0;
    public static final int RES_Z1;
    public static final int RES_Z2;
    public static final int RES_Z3;
    public static final int RES_Z6;
    public static final int RES_Z7;
    /**
     * Field names are case-sensitive, so RES_a1 and RES_A1 are different constants with different
     * values, 0x13 and 0x1. The lower-case names from here down are a separate set, not aliases of
     * the upper-case ones.
     */
    public static final int RES_a1;
    public static final int RES_a2;
    public static final int RES_a3;
    public static final int RES_a4;
    public static final int RES_a5;
    public static final int RES_a7;
    public static final int RES_a8;
    public static final int RES_b0;
    public static final int RES_b1;
    public static final int RES_b2;
    public static final int RES_b3;
    public static final int RES_b5;
    public static final int RES_b7;
    public static final int RES_b8;
    public static final int RES_c0;
    public static final int RES_c1;
    public static final int RES_c2;
    public static final int RES_c3;
    public static final int RES_c4;
    public static final int RES_c5;
    public static final int RES_c6;
    public static final int RES_c7;
    public static final int RES_c8;
    public static final int RES_d0;
    public static final int RES_d1;
    public static final int RES_d2;
    public static final int RES_d3;
    public static final int RES_d4;
    public static final int RES_d5;
    public static final int RES_d6;
    public static final int RES_d7;
    public static final int RES_d8;
    public static final int RES_e1;
    public static final int RES_e2;
    public static final int RES_e3;
    public static final int RES_e4;
    public static final int RES_e5;
    public static final int RES_e6;
    public static final int RES_e7;
    public static final int RES_e8;
    public static final int RES_f0;
    public static final int RES_f1;
    public static final int RES_f2;
    public static final int RES_f3;
    public static final int RES_f4;
    public static final int RES_f5;
    public static final int RES_f6;
    public static final int RES_f7;
    public static final int RES_f8;
    public static final int RES_g0;
    public static final int RES_g1;
    public static final int RES_g2;
    public static final int RES_g3;
    public static final int RES_g4;
    public static final int RES_g5;
    public static final int RES_g6;
    public static final int RES_g7;
    public static final int RES_g8;
    public static final int RES_h0;
    public static final int RES_h1;
    public static final int RES_h2;
    public static final int RES_h3;
    public static final int RES_h4;
    public static final int RES_h5;
    public static final int RES_h6;
    public static final int RES_h7;
    public static final int RES_h8;
    public static final int RES_i0;
    public static final int RES_i1;
    public static final int RES_i2;
    public static final int RES_i3;
    public static final int RES_i4;
    public static final int RES_i5;
    public static final int RES_i6;
    public static final int RES_i7;
    public static final int RES_i8;
    public static final int RES_j0;
    public static final int RES_j1;
    public static final int RES_j2;
    public static final int RES_j3;
    public static final int RES_j4;
    public static final int RES_j5;
    public static final int RES_j6;
    public static final int RES_j7;
    public static final int RES_j8;
    public static final int RES_k0;
    public static final int RES_k1;
    public static final int RES_k2;
    public static final int RES_k3;
    public static final int RES_k4;
    public static final int RES_k5;
    public static final int RES_k6;
    public static final int RES_k8;
    public static final int RES_l0;
    public static final int RES_l1;
    public static final int RES_l2;
    public static final int RES_l3;
    public static final int RES_l4;
    public static final int RES_l5;
    public static final int RES_l6;
    public static final int RES_l7;
    public static final int RES_l8;
    public static final int RES_m0;
    public static final int RES_m1;
    public static final int RES_m3;
    public static final int RES_m5;
    public static final int RES_m8;
    /**
     * RES_n, RES_o and RES_p get 0x0, 0x1 and 0x2, just below RES_A's 0x3. The letter-only fields
     * then climb by one to RES_X at 0x1a, so together they cover 0x0 to 0x1a with no gap. RES_x,
     * RES_y and RES_z repeat 0x0 to 0x2.
     */
    public static final int RES_n;
    public static final int RES_n0;
    public static final int RES_n1;
    public static final int RES_n2;
    public static final int RES_n3;
    public static final int RES_n5;
    public static final int RES_n7;
    public static final int RES_n8;
    public static final int RES_o;
    public static final int RES_o0;
    public static final int RES_o1;
    public static final int RES_o3;
    public static final int RES_o5;
    public static final int RES_o7;
    public static final int RES_o8;
    public static final int RES_p;
    public static final int RES_p0;
    public static final int RES_p1;
    public static final int RES_p3;
    public static final int RES_p4;
    public static final int RES_p5;
    public static final int RES_p7;
    public static final int RES_p8;
    public static final int RES_q0;
    public static final int RES_q1;
    public static final int RES_q4;
    public static final int RES_q7;
    public static final int RES_q8;
    public static final int RES_r0;
    public static final int RES_r1;
    public static final int RES_r3;
    public static final int RES_r7;
    public static final int RES_r8;
    public static final int RES_s0;
    public static final int RES_s1;
    public static final int RES_s2;
    public static final int RES_s3;
    public static final int RES_s4;
    public static final int RES_s7;
    public static final int RES_s8;
    public static final int RES_t0;
    public static final int RES_t1;
    public static final int RES_t2;
    public static final int RES_t3;
    public static final int RES_t4;
    public static final int RES_t7;
    public static final int RES_t8;
    public static final int RES_u0;
    public static final int RES_u1;
    public static final int RES_u2;
    public static final int RES_u3;
    public static final int RES_u7;
    public static final int RES_u8;
    public static final int RES_v0;
    public static final int RES_v1;
    public static final int RES_v6;
    public static final int RES_v7;
    public static final int RES_v8;
    public static final int RES_w0;
    public static final int RES_w3;
    public static final int RES_w4;
    public static final int RES_w6;
    public static final int RES_w7;
    public static final int RES_w8;
    public static final int RES_x;
    public static final int RES_x0;
    public static final int RES_x3;
    public static final int RES_x4;
    public static final int RES_x6;
    public static final int RES_x7;
    public static final int RES_x8;
    public static final int RES_y;
    public static final int RES_y0;
    public static final int RES_y3;
    public static final int RES_y4;
    public static final int RES_y5;
    public static final int RES_y6;
    public static final int RES_y7;
    public static final int RES_y8;
    public static final int RES_z;
    public static final int RES_z0;
    public static final int RES_z1;
    public static final int RES_z3;
    public static final int RES_z6;
    public static final int RES_z7;
    public static final int RES_z8;
    /**
     * Array fields start here. Only the reference is final: a statement such as ARR_a[0] = 0 still
     * compiles and runs. Every reader gets the same array object, so the changed element is then
     * seen by all of them.
     */
    public static final int[] ARR_a;
    public static final int[] ARR_b;
    public static final int[] ARR_c;
    /**
     * Set to a zero-length array, not null. Its length is 0, a for-each loop over it does nothing,
     * and any index, even 0, throws ArrayIndexOutOfBoundsException. ARR_q is set the same way.
     */
    public static final int[] ARR_d;
    public static final int[] ARR_e;
    public static final int[] ARR_f;
    public static final int[] ARR_g;
    public static final int[] ARR_h;
    public static final int[] ARR_i;
    public static final int[] ARR_j;
    public static final int[] ARR_k;
    public static final int[] ARR_l;
    public static final int[] ARR_m;
    public static final int[] ARR_q;
    public static final int[] ARR_r;
    public static final int[] ARR_s;
    public static final int[] ARR_t;
    public static final int[] ARR_u;
    public static final int[] ARR_v;
    public static final int[] ARR_w;
    public static final int[] ARR_Y;
    public static final int[] ARR_Z;
    public static final int[] ARR_a0;
    public static final int[] ARR_e0;
    public static final int[] ARR_C0;
    public static final int[] ARR_D0;
    public static final int[] ARR_E0;
    public static final int[] ARR_G0;
    public static final int[] ARR_H0;
    public static final int[] ARR_w1;
    public static final int[] ARR_x1;
    public static final int[] ARR_y1;
    public static final int[] ARR_B1;
    public static final int[] ARR_F1;
    public static final int[] ARR_G1;
    public static final int[] ARR_H1;
    public static final int[] ARR_I1;
    public static final int[] ARR_J1;
    public static final int[] ARR_K1;
    public static final int[] ARR_L1;
    public static final int[] ARR_M1;
    public static final int[] ARR_N1;
    public static final int[] ARR_O1;
    public static final int[] ARR_P1;
    public static final int[] ARR_Q1;
    public static final int[] ARR_R1;
    public static final int[] ARR_S1;
    public static final int[] ARR_T1;
    public static final int[] ARR_W1;
    public static final int[] ARR_m2;
    public static final int[] ARR_o2;
    public static final int[] ARR_p2;
    public static final int[] ARR_q2;
    public static final int[] ARR_r2;
    public static final int[] ARR_v2;
    public static final int[] ARR_w2;
    public static final int[] ARR_x2;
    public static final int[] ARR_y2;
    public static final int[] ARR_z2;
    public static final int[] ARR_A2;
    public static final int[] ARR_B2;
    public static final int[] ARR_C2;
    public static final int[] ARR_D2;
    public static final int[] ARR_E2;
    public static final int[] ARR_F2;
    public static final int[] ARR_G2;
    public static final int[] ARR_H2;
    public static final int[] ARR_I2;
    public static final int[] ARR_J2;
    public static final int[] ARR_K2;
    public static final int[] ARR_L2;
    public static final int[] ARR_M2;
    public static final int[] ARR_N2;
    public static final int[] ARR_V2;
    public static final int[] ARR_q3;
    public static final int[] ARR_v3;
    public static final int[] ARR_F3;
    public static final int[] ARR_Q3;
    public static final int[] ARR_b4;
    public static final int[] ARR_m4;
    public static final int[] ARR_n4;
    public static final int[] ARR_o4;
    public static final int[] ARR_r4;
    public static final int[] ARR_u4;
    public static final int[] ARR_v4;
    public static final int[] ARR_z4;
    public static final int[] ARR_D4;
    public static final int[] ARR_E4;
    public static final int[] ARR_K4;
    public static final int[] ARR_L4;
    public static final int[] ARR_M4;
    public static final int[] ARR_N4;
    public static final int[] ARR_O4;
    public static final int[] ARR_P4;
    public static final int[] ARR_Q4;
    public static final int[] ARR_R4;
    public static final int[] ARR_S4;
    public static final int[] ARR_T4;
    public static final int[] ARR_Z4;
    public static final int[] ARR_q5;
    public static final int[] ARR_r5;
    public static final int[] ARR_s5;
    public static final int[] ARR_t5;
    public static final int[] ARR_u5;
    public static final int[] ARR_v5;
    public static final int[] ARR_w5;
    public static final int[] ARR_x5;
    public static final int[] ARR_z5;
    public static final int[] ARR_A5;
    public static final int[] ARR_B5;
    public static final int[] ARR_C5;
    public static final int[] ARR_D5;
    public static final int[] ARR_F5;
    public static final int[] ARR_G5;
    public static final int[] ARR_H5;
    public static final int[] ARR_S5;
    public static final int[] ARR_T5;
    public static final int[] ARR_Z5;
    public static final int[] ARR_a6;
    public static final int[] ARR_b6;
    public static final int[] ARR_m6;
    public static final int[] ARR_n6;
    public static final int[] ARR_o6;
    public static final int[] ARR_p6;
    public static final int[] ARR_q6;
    public static final int[] ARR_r6;
    public static final int[] ARR_s6;
    public static final int[] ARR_t6;
    public static final int[] ARR_u6;
    public static final int[] ARR_W6;
    public static final int[] ARR_k7;
    public static final int[] ARR_m7;
    public static final int[] ARR_H8;
    public static final int[] ARR_L8;
    public static final int[] ARR_M8;
    public static final int[] ARR_N8;
    public static final int[] ARR_O8;
    public static final int[] ARR_P8;
    public static final int[] ARR_Q8;
    public static final int[] ARR_R8;
    public static final int[] ARR_S8;
    public static final int[] ARR_T8;
    
    static {
    	// Index values are written in hex, and as assigned in this block they all lie between 0x0
    	// and 0x49, so none is negative. A value only means something against the array it is
    	// applied to, which must have more elements than the value.
    	RES_A  =  0x3;
    	RES_A0  =  0x15;
    	RES_A1  =  0x1;
    	RES_A3  =  0x5;
    	RES_A4  =  0x0;
    	RES_A6  =  0x5;
    	RES_A7  =  0xd;
    	// RES_A8 through RES_G8 take 0x43 to 0x49, carrying on from the run RES_a8 (0x27) through
    	// RES_z8 (0x42) below. The top value, 0x49 or 73, needs an array of at least 74 entries.
    	// ARR_m7 has exactly 74, so there it would pick the last one, 2130969846.
    	RES_A8  =  0x43;
    	RES_B  =  0x4;
    	RES_B0  =  0x17;
    	RES_B3  =  0x7;
    	RES_B4  =  0x1;
    	RES_B6  =  0x6;
    	RES_B7  =  0xe;
    	RES_B8  =  0x44;
    	RES_C  =  0x5;
    	RES_C1  =  0x0;
    	RES_C3  =  0x8;
    	RES_C4  =  0x2;
    	RES_C6  =  0x7;
    	RES_C7  =  0xf;
    	RES_C8  =  0x45;
    	RES_D  =  0x6;
    	RES_D1  =  0x1;
    	RES_D3  =  0x9;
    	RES_D6  =  0x8;
    	RES_D7  =  0x10;
    	RES_D8  =  0x46;
    	RES_E  =  0x7;
    	RES_E1  =  0x2;
    	RES_E3  =  0xa;
    	RES_E5  =  0x0;
    	RES_E6  =  0x9;
    	RES_E7  =  0x11;
    	RES_E8  =  0x47;
    	RES_F  =  0x8;
    	RES_F0  =  0x3;
    	RES_F4  =  0x0;
    	RES_F6  =  0xa;
    	RES_F7  =  0x12;
    	RES_F8  =  0x48;
    	RES_G  =  0x9;
    	RES_G3  =  0x0;
    	RES_G4  =  0x1;
    	RES_G6  =  0xb;
    	RES_G7  =  0x13;
    	RES_G8  =  0x49;
    	RES_H  =  0xa;
    	RES_H3  =  0x1;
    	RES_H4  =  0x2;
    	RES_H6  =  0xc;
    	RES_H7  =  0x14;
    	RES_I  =  0xb;
    	// The upper-case 0-suffixed fields go RES_I0 = 0x0, RES_J0 = 0x1, then RES_K0 = 0x3,
    	// skipping 0x2. From RES_K0 to RES_Z0 they climb by one to 0x12. RES_A0 (0x15) and RES_B0
    	// (0x17) sit apart from that run.
    	RES_I0  =  0x0;
    	RES_I3  =  0x2;
    	RES_I4  =  0x3;
    	// RES_I5 is one of many fields set to 0x0, along with RES_A4, RES_C1, RES_E5, RES_F4,
    	// RES_G3 and RES_I0 above. Index 0 is in range for any array with at least one entry, but
    	// not for the empty ARR_d or ARR_q.
    	RES_I5  =  0x0;
    	RES_I6  =  0xd;
    	RES_I7  =  0x15;
    	// RES_I8, RES_J8 and RES_K8 drop back to 0x0, 0x1 and 0x2, while the other 8-suffixed
    	// fields sit at 0x27 and above. Every index counts from element 0 of whatever array it is
    	// applied to, so these small values and the high ones do not interfere.
    	RES_I8  =  0x0;
    	RES_J  =  0xc;
    	RES_J0  =  0x1;
    	RES_J3  =  0x3;
    	RES_J4  =  0x4;
    	RES_J5  =  0x1;
    	RES_J6  =  0xe;
    	RES_J7  =  0x16;
    	RES_J8  =  0x1;
    	RES_K  =  0xd;
    	RES_K0  =  0x3;
    	RES_K3  =  0x4;
    	RES_K5  =  0x2;
    	RES_K6  =  0xf;
    	RES_K7  =  0x17;
    	RES_K8  =  0x2;
    	RES_L  =  0xe;
    	RES_L0  =  0x4;
    	RES_L3  =  0x5;
    	RES_L5  =  0x3;
    	RES_L6  =  0x10;
    	RES_L7  =  0x18;
    	RES_M  =  0xf;
    	RES_M0  =  0x5;
    	RES_M3  =  0x6;
    	RES_M5  =  0x4;
    	RES_M6  =  0x11;
    	RES_M7  =  0x19;
    	RES_N  =  0x10;
    	RES_N0  =  0x6;
    	RES_N3  =  0x7;
    	RES_N5  =  0x5;
    	RES_N6  =  0x12;
    	RES_N7  =  0x1a;
    	RES_O  =  0x11;
    	RES_O0  =  0x7;
    	RES_O2  =  0x0;
    	RES_O3  =  0x8;
    	RES_O5  =  0x6;
    	RES_O6  =  0x13;
    	RES_O7  =  0x1b;
    	RES_P  =  0x12;
    	RES_P0  =  0x8;
    	RES_P2  =  0x1;
    	RES_P3  =  0x9;
    	RES_P5  =  0x7;
    	RES_P6  =  0x14;
    	RES_P7  =  0x1c;
    	RES_Q  =  0x13;
    	RES_Q0  =  0x9;
    	RES_Q2  =  0x2;
    	RES_Q5  =  0x8;
    	RES_Q6  =  0x15;
    	RES_Q7  =  0x1d;
    	RES_R  =  0x14;
    	RES_R0  =  0xa;
    	RES_R2  =  0x3;
    	RES_R3  =  0x0;
    	RES_R5  =  0x9;
    	RES_R6  =  0x16;
    	RES_R7  =  0x1e;
    	RES_S  =  0x15;
    	RES_S0  =  0xb;
    	RES_S2  =  0x4;
    	RES_S3  =  0x1;
    	RES_S6  =  0x17;
    	RES_S7  =  0x1f;
    	RES_T  =  0x16;
    	RES_T0  =  0xc;
    	RES_T2  =  0x5;
    	RES_T3  =  0x2;
    	RES_T6  =  0x18;
    	RES_T7  =  0x20;
    	RES_U  =  0x17;
    	RES_U0  =  0xd;
    	RES_U1  =  0x0;
    	RES_U2  =  0x6;
    	RES_U3  =  0x3;
    	RES_U4  =  0x0;
    	RES_U5  =  0x2;
    	RES_U6  =  0x19;
    	RES_U7  =  0x21;
    	RES_V  =  0x18;
    	RES_V0  =  0xe;
    	RES_V1  =  0x1;
    	RES_V3  =  0x4;
    	RES_V4  =  0x1;
    	RES_V5  =  0x3;
    	RES_V6  =  0x1a;
    	RES_V7  =  0x22;
    	RES_W  =  0x19;
    	RES_W0  =  0xf;
    	RES_W2  =  0x0;
    	RES_W3  =  0x5;
    	RES_W4  =  0x2;
    	RES_W5  =  0x4;
    	RES_W7  =  0x23;
    	RES_X  =  0x1a;
    	RES_X0  =  0x10;
    	RES_X1  =  0x0;
    	RES_X2  =  0x1;
    	RES_X3  =  0x6;
    	RES_X4  =  0x3;
    	RES_X5  =  0x5;
    	// RES_A6 through RES_V6 climb by one from 0x5 to 0x1a. RES_X6 then restarts at 0x0, with
    	// RES_Y6 and RES_Z6 following at 0x1 and 0x2, so a shared suffix does not mean a shared
    	// range.
    	RES_X6  =  0x0;
    	RES_X7  =  0x24;
    	RES_Y0  =  0x11;
    	RES_Y1  =  0x1;
    	RES_Y2  =  0x2;
    	RES_Y3  =  0x7;
    	RES_Y4  =  0x4;
    	RES_Y5  =  0x6;
    	RES_Y6  =  0x1;
    	RES_Y7  =  0x25;
    	RES_Z0  =  0x12;
    	RES_Z1  =  0x2;
    	RES_Z2  =  0x3;
    	// RES_Z3 jumps to 0xb from RES_Y3's 0x7, and RES_a3 just below falls back to 0x4. Names
    	// that are neighbours in the alphabet need not hold neighbouring values, so check the
    	// number itself rather than the name order.
    	RES_Z3  =  0xb;
    	RES_Z6  =  0x2;
    	RES_Z7  =  0x26;
    	// RES_a1 through RES_s1 climb by one from 0x13 to 0x25, then RES_t1 is 0x27, so no
    	// 1-suffixed field holds 0x26. RES_u1 and RES_v1 continue at 0x28 and 0x29.
    	RES_a1  =  0x13;
    	// RES_a2 is 0x3, the same as RES_Z2 two lines up. Two fields may share a value; they then
    	// name the same position. Element 3 of ARR_a, for instance, is 2130968941.
    	RES_a2  =  0x3;
    	RES_a3  =  0x4;
    	RES_a4  =  0xc;
    	RES_a5  =  0x0;
    	RES_a7  =  0x3;
    	RES_a8  =  0x27;
    	RES_b0  =  0x0;
    	RES_b1  =  0x14;
    	RES_b2  =  0x4;
    	RES_b3  =  0x5;
    	RES_b5  =  0x1;
    	RES_b7  =  0x4;
    	RES_b8  =  0x28;
    	RES_c0  =  0x1;
    	RES_c1  =  0x15;
    	RES_c2  =  0x5;
    	RES_c3  =  0x6;
    	RES_c4  =  0x0;
    	RES_c5  =  0x2;
    	RES_c6  =  0x0;
    	RES_c7  =  0x5;
    	RES_c8  =  0x29;
    	RES_d0  =  0x2;
    	RES_d1  =  0x16;
    	RES_d2  =  0x6;
    	RES_d3  =  0x7;
    	RES_d4  =  0x1;
    	RES_d5  =  0x3;
    	RES_d6  =  0x1;
    	RES_d7  =  0x6;
    	RES_d8  =  0x2a;
    	RES_e1  =  0x17;
    	RES_e2  =  0x7;
    	RES_e3  =  0x8;
    	RES_e4  =  0x2;
    	RES_e5  =  0x4;
    	RES_e6  =  0x2;
    	RES_e7  =  0x7;
    	RES_e8  =  0x2b;
    	RES_f0  =  0x0;
    	RES_f1  =  0x18;
    	RES_f2  =  0x8;
    	RES_f3  =  0x9;
    	RES_f4  =  0x3;
    	RES_f5  =  0x5;
    	RES_f6  =  0x3;
    	RES_f7  =  0x8;
    	RES_f8  =  0x2c;
    	RES_g0  =  0x1;
    	RES_g1  =  0x19;
    	RES_g2  =  0x9;
    	RES_g3  =  0xa;
    	RES_g4  =  0x4;
    	RES_g5  =  0x6;
    	RES_g6  =  0x4;
    	RES_g7  =  0x9;
    	RES_g8  =  0x2d;
    	RES_h0  =  0x2;
    	RES_h1  =  0x1a;
    	RES_h2  =  0xa;
    	RES_h3  =  0xb;
    	RES_h4  =  0x6;
    	RES_h5  =  0x7;
    	RES_h6  =  0x5;
    	RES_h7  =  0xa;
    	RES_h8  =  0x2e;
    	RES_i0  =  0x3;
    	RES_i1  =  0x1b;
    	RES_i2  =  0xb;
    	RES_i3  =  0xc;
    	RES_i4  =  0x7;
    	RES_i5  =  0x8;
    	RES_i6  =  0x6;
    	// RES_i7 is 0xc although RES_h7 is 0xa, and RES_j7 is 0xe, so the run that starts at
    	// RES_a7 = 0x3 leaves out 0xb and 0xd. Those two values do appear elsewhere, in RES_y7 and
    	// RES_A7.
    	RES_i7  =  0xc;
    	RES_i8  =  0x2f;
    	RES_j0  =  0x4;
    	RES_j1  =  0x1c;
    	RES_j2  =  0xc;
    	RES_j3  =  0xd;
    	RES_j4  =  0x8;
    	RES_j5  =  0x9;
    	RES_j6  =  0x7;
    	RES_j7  =  0xe;
    	RES_j8  =  0x30;
    	RES_k0  =  0x5;
    	RES_k1  =  0x1d;
    	// RES_k2 is 0xf although RES_j2 is 0xc, so 0xd and 0xe are not used in this run. RES_l2
    	// then continues with 0x10.
    	RES_k2  =  0xf;
    	RES_k3  =  0xe;
    	RES_k4  =  0x9;
    	RES_k5  =  0xa;
    	RES_k6  =  0x8;
    	RES_k8  =  0x31;
    	RES_l0  =  0x6;
    	RES_l1  =  0x1e;
    	RES_l2  =  0x10;
    	RES_l3  =  0xf;
    	RES_l4  =  0xa;
    	RES_l5  =  0xb;
    	RES_l6  =  0x9;
    	RES_l7  =  0x0;
    	RES_l8  =  0x32;
    	RES_m0  =  0x7;
    	RES_m1  =  0x1f;
    	RES_m3  =  0x10;
    	RES_m5  =  0xc;
    	RES_m8  =  0x33;
    	RES_n  =  0x0;
    	RES_n0  =  0x8;
    	RES_n1  =  0x20;
    	RES_n2  =  0x0;
    	// RES_n3 jumps from RES_m3's 0x10 to 0x13, leaving 0x11 and 0x12 out of this run. RES_o3
    	// and RES_p3 carry on with 0x14 and 0x15.
    	RES_n3  =  0x13;
    	RES_n5  =  0xd;
    	// From RES_n7 at 0x0, the 7-suffixed values climb by one through RES_z7 (0xc) and on
    	// through RES_A7 to RES_Z7 (0x26) with no gap. RES_l7 above also holds 0x0.
    	RES_n7  =  0x0;
    	RES_n8  =  0x34;
    	RES_o  =  0x1;
    	RES_o0  =  0x9;
    	RES_o1  =  0x21;
    	RES_o3  =  0x14;
    	RES_o5  =  0xe;
    	RES_o7  =  0x1;
    	RES_o8  =  0x35;
    	RES_p  =  0x2;
    	RES_p0  =  0xa;
    	RES_p1  =  0x22;
    	RES_p3  =  0x15;
    	RES_p4  =  0x0;
    	RES_p5  =  0xf;
    	RES_p7  =  0x2;
    	RES_p8  =  0x36;
    	RES_q0  =  0xb;
    	RES_q1  =  0x23;
    	RES_q4  =  0x1;
    	RES_q7  =  0x3;
    	RES_q8  =  0x37;
    	RES_r0  =  0xc;
    	RES_r1  =  0x24;
    	RES_r3  =  0x0;
    	RES_r7  =  0x4;
    	RES_r8  =  0x38;
    	RES_s0  =  0xd;
    	RES_s1  =  0x25;
    	RES_s2  =  0x0;
    	RES_s3  =  0x1;
    	RES_s4  =  0x0;
    	RES_s7  =  0x5;
    	RES_s8  =  0x39;
    	RES_t0  =  0xe;
    	RES_t1  =  0x27;
    	RES_t2  =  0x1;
    	RES_t3  =  0x2;
    	RES_t4  =  0x1;
    	RES_t7  =  0x6;
    	RES_t8  =  0x3a;
    	RES_u0  =  0xf;
    	RES_u1  =  0x28;
    	RES_u2  =  0x2;
    	RES_u3  =  0x3;
    	RES_u7  =  0x7;
    	RES_u8  =  0x3b;
    	RES_v0  =  0x10;
    	RES_v1  =  0x29;
    	RES_v6  =  0x0;
    	RES_v7  =  0x8;
    	RES_v8  =  0x3c;
    	RES_w0  =  0x11;
    	RES_w3  =  0x1;
    	RES_w4  =  0x0;
    	RES_w6  =  0x1;
    	RES_w7  =  0x9;
    	RES_w8  =  0x3d;
    	RES_x  =  0x0;
    	RES_x0  =  0x12;
    	RES_x3  =  0x2;
    	RES_x4  =  0x1;
    	RES_x6  =  0x2;
    	RES_x7  =  0xa;
    	// RES_x8 is 0x40 while RES_w8 is 0x3d, so 0x3e and 0x3f get no field in this run. The
    	// climb then goes on through RES_z8 (0x42) and RES_A8 to RES_G8 (0x49).
    	RES_x8  =  0x40;
    	RES_y  =  0x1;
    	RES_y0  =  0x13;
    	RES_y3  =  0x3;
    	RES_y4  =  0x2;
    	RES_y5  =  0x0;
    	RES_y6  =  0x3;
    	RES_y7  =  0xb;
    	RES_y8  =  0x41;
    	RES_z  =  0x2;
    	RES_z0  =  0x14;
    	RES_z1  =  0x0;
    	RES_z3  =  0x4;
    	RES_z6  =  0x4;
    	RES_z7  =  0xc;
    	// The index assignments end here. Static initializer statements run once, top to bottom,
    	// when the class is first initialized, so the arrays below are built after every index is
    	// set. None of the array expressions reads an index.
    	RES_z8  =  0x42;

        // Holds 29 entries in rising order, so valid positions are 0 to 28 (0x1c). For example,
        // position 0x15, that is 21, holds 2130969576.
        ARR_a = new int[] { 2130968678, 2130968685, 2130968686, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968989, 2130969038, 2130969039, 2130969073, 2130969223, 2130969231, 2130969241, 2130969242, 2130969246,
        		2130969268, 2130969296, 2130969435, 2130969576, 2130969643, 2130969664, 2130969665, 2130969839, 2130969843, 2130970000, 2130970014 };
        // A one-entry array, so only index 0 is valid and any other index throws. Its value,
        // 16842931, is also the first entry of ARR_O1, ARR_I2 and ARR_r5.
        ARR_b = new int[] { 16842931 };
        ARR_c = new int[] { 16843071 };
        ARR_d = new int[] { };
        // Shares five of its six values with ARR_a, but at other positions. 2130969223 is element
        // 3 here and element 13 there, so the same index read from the two arrays gives different
        // values.
        ARR_e = new int[] { 2130968678, 2130968685, 2130968853, 2130969223, 2130969843, 2130970014 };
        ARR_f = new int[] { 2130969106, 2130969276 };
        // Its one value from the lower band, 16842994, comes before the seven larger values, and
        // each band rises. Many arrays below share this lower-then-upper layout.
        ARR_g = new int[] { 16842994, 2130968764, 2130968767, 2130969424, 2130969425, 2130969571, 2130969762, 2130969780 };
        // Holds the same six values in the same order as ARR_o6, but each new int[] creates its
        // own object. So ARR_h == ARR_o6 is false while java.util.Arrays.equals reports them
        // equal, and a write to one leaves the other unchanged.
        ARR_h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        // 16843161 is element 1 here, element 0 of ARR_j and the only element of ARR_p6, so one
        // value can sit at different indices in different arrays.
        ARR_i = new int[] { 16842960, 16843161 };
        ARR_j = new int[] { 16843161, 16843849, 16843850, 16843851 };
        ARR_k = new int[] { 16842964, 16843919, 16844096, 2130969073, 2130969107, 2130969412, 2130969413, 2130969414, 2130969828 };
        ARR_l = new int[] { 2130969819, 2130969820, 2130969824, 2130969825 };
        ARR_m = new int[] { 2130969401, 2130969402, 2130969403 };
        ARR_q = new int[] { };
        ARR_r = new int[] { 16843033, 2130969807, 2130969997, 2130969998 };
        ARR_s = new int[] { 16843074, 2130969990, 2130969991, 2130969992 };
        // 16842804 opens this array and also ARR_u, ARR_H0, ARR_z4, ARR_F5, ARR_G5, ARR_H8 and
        // ARR_M8. Index 0 therefore yields that same value from each of them.
        ARR_t = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        // Holds 22 entries, so valid positions are 0 to 21 (0x15). Its entries 2130969193,
        // 2130969202, 2130969897 and 2130969953, at positions 16, 17, 20 and 21, are also the last
        // four entries of ARR_W6, at positions 12 to 15 there.
        ARR_u = new int[] { 16842804, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130969051, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057, 2130969058, 2130969059, 2130969077, 2130969147, 2130969193, 2130969202,
        		2130969329, 2130969417, 2130969897, 2130969953 };
        // Holds 127 entries over seven source lines, so indices 0 to 126 are valid, which covers
        // every index value assigned above. Its values rise throughout, and line breaks inside the
        // braces change neither order nor count.
        ARR_v = new int[] { 16842839, 16842926, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968596, 2130968597, 2130968598,
        		2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968621, 2130968630, 2130968631,
        		2130968632, 2130968633, 2130968661, 2130968736, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968769, 2130968770, 2130968799, 2130968810, 2130968866, 2130968867, 2130968868, 2130968870, 2130968871, 2130968872,
        		2130968873, 2130968898, 2130968900, 2130968922, 2130968956, 2130969027, 2130969032, 2130969033, 2130969041, 2130969046, 2130969064, 2130969065, 2130969069, 2130969070, 2130969072, 2130969241, 2130969262, 2130969420, 2130969421,
        		2130969422, 2130969423, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969609, 2130969610, 2130969611, 2130969642, 2130969644, 2130969672, 2130969674, 2130969675,
        		2130969676, 2130969727, 2130969732, 2130969735, 2130969736, 2130969793, 2130969794, 2130969856, 2130969920, 2130969922, 2130969923, 2130969924, 2130969926, 2130969927, 2130969928, 2130969929, 2130969941, 2130969942, 2130970017,
        		2130970018, 2130970020, 2130970021, 2130970065, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094, 2130970095, 2130970096, 2130970097 };
        // Holds 27 entries, all from the upper band. The values 2130968689 to 2130968693 fill
        // positions 2 to 6, and because 2130968694 is absent, 2130968695 to 2130968705 follow at
        // positions 7 to 17.
        ARR_w = new int[] { 2130968659, 2130968679, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
        		2130969243, 2130969244, 2130969328, 2130969494, 2130969498, 2130969584, 2130969586, 2130970062, 2130970063 };
        ARR_Y = new int[] { 16843065, 2130969228, 2130969269, 2130969512, 2130969754, 2130969756, 2130970030, 2130970033, 2130970038 };
        // Holds 17 entries, so valid indices are 0 to 16. The consecutive values 2130969125 to
        // 2130969131 fill positions 3 to 9.
        ARR_Z = new int[] { 2130968628, 2130968687, 2130969073, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969232, 2130969506, 2130969575, 2130969601, 2130969603, 2130969604, 2130969694 };
        ARR_a0 = new int[] { 16843072, 2130968931, 2130969290, 2130969740, 2130969748 };
        ARR_e0 = new int[] { 16843039, 16843040, 16843840, 2130968687, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968731, 2130969211, 2130969440, 2130969441, 2130969442, 2130969601,
        		2130969603, 2130969604, 2130969608, 2130969740, 2130969748, 2130969753 };
        ARR_C0 = new int[] { 2130968637 };
        ARR_D0 = new int[] { 2130969671, 2130969751 };
        // Its first value, 16843071, is the only entry of ARR_c. Positions 8 to 12 hold five of
        // the seven values 2130968947 to 2130968953 that ARR_S5 lists in full, without 2130968949
        // and 2130968952.
        ARR_E0 = new int[] { 16843071, 16843072, 2130968774, 2130968775, 2130968776, 2130968778, 2130968779, 2130968780, 2130968947, 2130968948, 2130968950, 2130968951, 2130968953 };
        ARR_G0 = new int[] { 16843016, 2130968796, 2130968797, 2130968798 };
        // Holds 42 entries over three source lines, so valid positions run from 0 to 41. Its seven
        // lower-band values fill positions 0 to 6.
        ARR_H0 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968802, 2130968803, 2130968807, 2130968808, 2130968811, 2130968812, 2130968813, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819,
        		2130968820, 2130968821, 2130968826, 2130968827, 2130968828, 2130968830, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130969091, 2130969229, 2130969247, 2130969252, 2130969708, 2130969740,
        		2130969748, 2130969758, 2130969943, 2130969959 };
        ARR_w1 = new int[] { 2130968801, 2130968822, 2130968823, 2130968824, 2130969737, 2130969781, 2130969783 };
        ARR_x1 = new int[] { 2130969270, 2130969274, 2130969275 };
        ARR_y1 = new int[] { 2130968842, 2130968845 };
        ARR_B1 = new int[] { 2130968843, 2130969472, 2130969738 };
        ARR_F1 = new int[] { 2130968857, 2130968858, 2130968859, 2130968954, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969124, 2130969204, 2130969497, 2130969716, 2130969718, 2130969829,
        		2130970000, 2130970002, 2130970003, 2130970010, 2130970013, 2130970016 };
        ARR_G1 = new int[] { 2130969339, 2130969340 };
        ARR_H1 = new int[] { 16843173, 16843551, 16844359, 2130968638, 2130969324 };
        ARR_I1 = new int[] { 16843015, 2130968761, 2130968771, 2130968772 };
        ARR_J1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
        		16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968643, 2130968646, 2130968717, 2130968718, 2130968719, 2130968794, 2130968936, 2130968937, 2130969050, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
        		2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969216, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
        		2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
        		2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383,
        		2130969384, 2130969385, 2130969386, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969399, 2130969404, 2130969565, 2130969566, 2130969617, 2130969625, 2130969635,
        		2130969666, 2130969667, 2130969668, 2130970041, 2130970043, 2130970045, 2130970071 };
        // Opens with 16842948 like ARR_J1, but its next entry is 16842965 rather than 16842960, so
        // the two already differ at index 1. A long shared block starting at 2130969173 begins at
        // element 37 here and at element 36 in ARR_J1.
        ARR_K1 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701,
        		16843702, 16843840, 16844091, 16844092, 2130968717, 2130968718, 2130968719, 2130968794, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968933, 2130968936, 2130968937, 2130969173, 2130969174, 2130969175, 2130969176,
        		2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969216, 2130969333, 2130969341, 2130969342, 2130969343,
        		2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
        		2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
        		2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969399, 2130969400, 2130969404 };
        ARR_L1 = new int[] { 2130968939, 2130969630 };
        // ARR_M1 and ARR_J1 agree on positions 0 to 12 and part ways at 13, where ARR_M1 has
        // 16843189 and ARR_J1 has 16843551. From index 13 up, reading the two arrays can give
        // different values.
        ARR_M1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        		16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968643, 2130968646, 2130968717, 2130968718, 2130968719, 2130968794, 2130968932, 2130968936, 2130968937, 2130969025, 2130969050, 2130969173,
        		2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969216, 2130969341,
        		2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969360, 2130969361,
        		2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
        		2130969381, 2130969383, 2130969384, 2130969385, 2130969386, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969399, 2130969404, 2130969565, 2130969566, 2130969617,
        		2130969625, 2130969635, 2130969668, 2130970043, 2130970045 };
        ARR_N1 = new int[] { 2130969323, 2130969827 };
        ARR_O1 = new int[] { 16842931, 2130969336, 2130969337, 2130969338, 2130969387, 2130969397, 2130969398 };
        ARR_P1 = new int[] { 2130968658, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968990, 2130968991, 2130968992, 2130969508 };
        ARR_Q1 = new int[] { 2130968654, 2130968655, 2130968706, 2130968865, 2130969055, 2130969210, 2130969792, 2130969965 };
        // Its one entry, 2130969073, also appears inside ARR_a, ARR_k, ARR_Z, ARR_S1, ARR_W1,
        // ARR_V2, ARR_Z4, ARR_r5, ARR_b6 and ARR_F5, at various positions. In ARR_a, for example,
        // it is element 12.
        ARR_R1 = new int[] { 2130969073 };
        ARR_S1 = new int[] { 2130968856, 2130969073, 2130969117, 2130969118, 2130969229, 2130969758, 2130969772 };
        ARR_T1 = new int[] { 2130968720, 2130968721 };
        ARR_W1 = new int[] { 16842766, 2130968687, 2130968688, 2130968735, 2130969073, 2130969091, 2130969132, 2130969133, 2130969229, 2130969245, 2130969496, 2130969662, 2130969708, 2130969740, 2130969748, 2130969758, 2130970055 };
        // Holds just 2130968720, the first element of ARR_T1. Index 0 reads the same value from
        // both arrays, while index 1 is valid only in ARR_T1.
        ARR_m2 = new int[] { 2130968720 };
        ARR_o2 = new int[] { 16842927, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969307, 2130969418 };
        ARR_p2 = new int[] { 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200 };
        ARR_q2 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969192, 2130969201, 2130969202, 2130969203, 2130970050 };
        ARR_r2 = new int[] { 16843017, 16843264, 2130969206 };
        ARR_v2 = new int[] { 16842755, 16842960, 16842961 };
        // Equals ARR_v2 without its middle value 16842960. Index 1 gives 16842961 here but
        // 16842960 in ARR_v2, and index 2 exists only in ARR_v2.
        ARR_w2 = new int[] { 16842755, 16842961 };
        ARR_x2 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        ARR_y2 = new int[] { 16843173, 16844052 };
        ARR_z2 = new int[] { 2130968640, 2130968732, 2130968754, 2130968955, 2130968978, 2130969263, 2130969264, 2130969265, 2130969266, 2130969599, 2130969710, 2130969711, 2130969713, 2130970073 };
        ARR_A2 = new int[] { 2130969440, 2130969441, 2130969442, 2130969601, 2130969603, 2130969604, 2130969606, 2130969608 };
        ARR_B2 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968982, 2130969208, 2130969565, 2130969567, 2130970041, 2130970043, 2130970045 };
        ARR_C2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968982, 2130969208, 2130969565, 2130969567, 2130970043, 2130970045, 2130970080, 2130970081, 2130970082,
        		2130970085, 2130970086 };
        ARR_D2 = new int[] { 2130968982, 2130969050, 2130969208, 2130969321, 2130969567, 2130969617, 2130969619, 2130969620, 2130969621, 2130969622, 2130969784, 2130970043 };
        // Has the same length as ARR_C2, 21 entries, and matches it for positions 0 to 15. Element
        // 16 is 2130970077 here but 2130970080 in ARR_C2, and from there the two tails stay offset
        // by one position.
        ARR_E2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968982, 2130969208, 2130969565, 2130969567, 2130970043, 2130970045, 2130970077, 2130970080, 2130970081,
        		2130970082, 2130970085 };
        ARR_F2 = new int[] { 2130969208, 2130969567, 2130969568, 2130969569, 2130969587, 2130969589, 2130969590, 2130970047, 2130970048, 2130970049, 2130970067, 2130970068, 2130970069 };
        // Holds 76 entries, so indices up to 75 are valid, including 0x49. 2130969341 to
        // 2130969374 fill positions 16 to 49, and because 2130969375 is absent, position 50 holds
        // 2130969376.
        ARR_G2 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968717, 2130968718, 2130968719, 2130968794, 2130968936, 2130968937, 2130969216, 2130969341, 2130969342, 2130969343,
        		2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
        		2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
        		2130969383, 2130969384, 2130969385, 2130969386, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969399, 2130969404, 2130969495, 2130969500, 2130969511, 2130969515 };
        ARR_H2 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969039, 2130969044, 2130969504, 2130969757 };
        ARR_I2 = new int[] { 16842931, 16842996, 16842997, 16843137 };
        ARR_J2 = new int[] { 2130969267, 2130969271 };
        ARR_K2 = new int[] { 16843436, 16843437 };
        ARR_L2 = new int[] { 2130968680, 2130968681, 2130968682, 2130968683, 2130968687 };
        ARR_M2 = new int[] { 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449 };
        ARR_N2 = new int[] { 16843296, 16843916, 2130969063, 2130969776, 2130969777, 2130969778, 2130969779 };
        ARR_V2 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968687, 2130968688, 2130968965, 2130969073, 2130969246, 2130969248, 2130969249, 2130969250, 2130969253, 2130969254, 2130969708, 2130969740,
        		2130969748, 2130969831, 2130969832, 2130970015 };
        // Shares 2130969737 and 2130969783 with ARR_w1, at positions 2 and 3 here and positions 4
        // and 6 there.
        ARR_q3 = new int[] { 16842766, 2130968800, 2130969737, 2130969783 };
        // Ends with 2130970104. Every int literal here must stay at or below 2147483647
        // (Integer.MAX_VALUE); a larger literal would fail to compile rather than wrap to a
        // negative number.
        ARR_v3 = new int[] { 16843277, 2130968687, 2130969010, 2130969011, 2130969012, 2130969013, 2130969582, 2130969673, 2130970102, 2130970103, 2130970104 };
        ARR_F3 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969288, 2130969300, 2130969301, 2130969308, 2130969309, 2130969314 };
        ARR_Q3 = new int[] { 16843237, 2130968777, 2130968802, 2130968804, 2130968805, 2130968806, 2130968807, 2130969708, 2130969740, 2130969748, 2130969821, 2130969831, 2130969832 };
        ARR_b4 = new int[] { 16843015, 2130968761, 2130968763, 2130968765, 2130968766, 2130968771, 2130968792, 2130968809, 2130969095, 2130969102, 2130970057 };
        ARR_m4 = new int[] { 2130969822, 2130969823 };
        ARR_n4 = new int[] { 2130969040, 2130969042, 2130969043, 2130969045, 2130969330 };
        ARR_o4 = new int[] { 2130968771, 2130970057 };
        // The pair 2130969740, 2130969748 also appears side by side in ARR_a0, ARR_e0, ARR_H0,
        // ARR_m7 and others, at a different index each time. In ARR_a0, for example, it fills
        // positions 3 and 4.
        ARR_r4 = new int[] { 2130969740, 2130969748 };
        ARR_u4 = new int[] { 2130969969, 2130969970, 2130969971, 2130969972, 2130970034, 2130970035, 2130970036 };
        ARR_v4 = new int[] { 16843958, 16844159, 2130969417 };
        // Differs from ARR_v4 only at index 0, where this array has 16842804 and ARR_v4 has
        // 16843958. Indices 1 and 2 read 16844159 and 2130969417 from both.
        ARR_z4 = new int[] { 16842804, 16844159, 2130969417 };
        ARR_D4 = new int[] { 2130968687, 2130968844, 2130969322 };
        ARR_E4 = new int[] { 2130969436, 2130969438, 2130969575, 2130969840, 2130970001 };
        ARR_K4 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        // Contains five of ARR_K4's six values, all but 16843232, and at shifted positions.
        // 16842960, for example, is element 1 in ARR_K4 and element 2 here.
        ARR_L4 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968615, 2130968617, 2130968639, 2130968940, 2130969253,
        		2130969254, 2130969585, 2130969755, 2130970023 };
        ARR_M4 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969661, 2130969833 };
        ARR_N4 = new int[] { 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524 };
        ARR_O4 = new int[] { 2130968643, 2130968646, 2130969050, 2130969564, 2130969566, 2130969617, 2130969666, 2130969667, 2130969668, 2130970043 };
        ARR_P4 = new int[] { 2130969588, 2130969591 };
        ARR_Q4 = new int[] { 2130968651, 2130968979, 2130969333, 2130969525, 2130969565, 2130969759 };
        ARR_R4 = new int[] { 2130969014, 2130969334 };
        ARR_S4 = new int[] { 2130969893, 2130969894, 2130969895 };
        ARR_T4 = new int[] { 16843093, 16843097, 16843173, 2130969439, 2130969740 };
        ARR_Z4 = new int[] { 2130968619, 2130968687, 2130969073, 2130969286, 2130969287, 2130969292, 2130969293, 2130969297, 2130969298, 2130969299, 2130969311, 2130969312, 2130969313, 2130969314, 2130969327, 2130969505 };
        ARR_q5 = new int[] { 2130969222, 2130969295, 2130969507, 2130969601, 2130969606, 2130969608, 2130969740, 2130969748 };
        ARR_r5 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968738, 2130969042, 2130969043, 2130969061, 2130969073, 2130969222, 2130969287, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969299, 2130969300,
        		2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969310, 2130969312, 2130969314, 2130969315, 2130969505, 2130969740, 2130969748, 2130969834, 2130969835, 2130969836, 2130969837, 2130970024 };
        ARR_s5 = new int[] { 2130968841, 2130969891 };
        ARR_t5 = new int[] { 2130968660, 2130969047, 2130969048, 2130969049, 2130969415, 2130969491, 2130969499, 2130969570, 2130969580, 2130969593, 2130969709, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130970025, 2130970026,
        		2130970027 };
        ARR_u5 = new int[] { 16843126, 16843465, 2130969598 };
        ARR_v5 = new int[] { 2130969818 };
        ARR_w5 = new int[] { 16842972, 16843551, 2130969375, 2130969565, 2130970071 };
        // Its one value, 2130969472, is element 1 of ARR_B1.
        ARR_x5 = new int[] { 2130969472 };
        ARR_z5 = new int[] { 2130968793, 2130969405, 2130969406, 2130969416, 2130969417, 2130969443, 2130969513, 2130969701, 2130969702, 2130969979, 2130969988, 2130969989, 2130970061 };
        ARR_A5 = new int[] { 2130969600, 2130969607 };
        ARR_B5 = new int[] { 16842948, 16842987, 16842993, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969335, 2130969699, 2130969791, 2130969808 };
        ARR_C5 = new int[] { 2130969279 };
        ARR_D5 = new int[] { 2130968727 };
        ARR_F5 = new int[] { 16842804, 16843087, 16843088, 2130968687, 2130969015, 2130969018, 2130969073, 2130969205, 2130969230, 2130969575, 2130969831, 2130969832, 2130969999 };
        ARR_G5 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968644, 2130968645, 2130968662, 2130968677, 2130968687, 2130968846, 2130968929, 2130969017, 2130969214, 2130969222, 2130969230, 2130969257,
        		2130969332, 2130969669, 2130969670, 2130969724, 2130969725, 2130969726, 2130969838, 2130969847, 2130970056, 2130970072 };
        // Ten values from 2130968960 to 2130968970 in order, with 2130968965 left out; that value
        // appears in ARR_V2. Index 5 here therefore holds 2130968966, not 2130968965.
        ARR_H5 = new int[] { 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970 };
        ARR_S5 = new int[] { 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130969740, 2130969748, 2130969831, 2130969832 };
        // Matches ARR_e0 for positions 0 to 4. At position 5 this array has 2130968959 while
        // ARR_e0 has 2130968723, so any index from 5 up may read different values from the two.
        ARR_T5 = new int[] { 16843039, 16843040, 16843840, 2130968687, 2130968722, 2130968959, 2130969740, 2130969748 };
        ARR_Z5 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969218, 2130969219, 2130969325, 2130969326, 2130969514, 2130969967, 2130969968, 2130969973, 2130969974, 2130969975, 2130969985, 2130969986, 2130969987,
        		2130969993, 2130969994, 2130969995, 2130970030, 2130970031, 2130970032, 2130970037 };
        ARR_a6 = new int[] { 2130969787, 2130969788, 2130969789 };
        ARR_b6 = new int[] { 16843039, 2130968616, 2130968647, 2130968684, 2130968687, 2130968688, 2130969073, 2130969492, 2130969740, 2130969748 };
        ARR_m6 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969643 };
        ARR_n6 = new int[] { 16842960, 2130968938 };
        ARR_o6 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        ARR_p6 = new int[] { 16843161 };
        ARR_q6 = new int[] { 2130969019 };
        ARR_r6 = new int[] { 16843044, 16843045, 16843074, 2130969761, 2130969800, 2130969852, 2130969853, 2130969857, 2130969976, 2130969977, 2130969978, 2130970029, 2130970039, 2130970040 };
        // Its one value, 2130970057, is the last element of ARR_o4 (index 1) and of ARR_b4 (index
        // 10). The same value therefore needs a different index in each of the three arrays.
        ARR_s6 = new int[] { 2130970057 };
        ARR_t6 = new int[] { 16842754, 16842994, 16843087 };
        // Holds 27 entries from 2130969860 to 2130969888, with 2130969882 and 2130969885 absent.
        // Positions 0 to 21 run straight up to 2130969881; after that, position 22 holds
        // 2130969883 and position 24 holds 2130969886.
        ARR_u6 = new int[] { 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877,
        		2130969878, 2130969879, 2130969880, 2130969881, 2130969883, 2130969884, 2130969886, 2130969887, 2130969888 };
        ARR_W6 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969193, 2130969202, 2130969897, 2130969953 };
        ARR_k7 = new int[] { 2130969948 };
        // Holds 74 entries, so valid indices are 0 to 73 (0x49). Its seven lower-band values take
        // positions 0 to 6, and the pair 2130969740, 2130969748 sits at positions 62 and 63.
        ARR_m7 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968972,
        		2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968980, 2130968981, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969096, 2130969097, 2130969098, 2130969099,
        		2130969100, 2130969101, 2130969103, 2130969104, 2130969108, 2130969224, 2130969225, 2130969226, 2130969227, 2130969237, 2130969238, 2130969239, 2130969240, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969627,
        		2130969628, 2130969629, 2130969658, 2130969659, 2130969660, 2130969740, 2130969748, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969844, 2130969845, 2130969846 };
        ARR_H8 = new int[] { 16842804, 2130969089, 2130969090 };
        // Holds 30 entries. The run 2130968941 to 2130968946 fills positions 5 to 10 here but
        // positions 3 to 8 in ARR_a, so equal values need different indices in the two arrays.
        ARR_L8 = new int[] { 16842927, 16843072, 2130968762, 2130968854, 2130968855, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130969435, 2130969437, 2130969493, 2130969505, 2130969573, 2130969574, 2130969643,
        		2130969839, 2130969841, 2130969842, 2130970000, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970011, 2130970012 };
        ARR_M8 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968687 };
        // Starts one value later than ARR_B2: ARR_N8[i] equals ARR_B2[i + 1] for i from 0 to 10.
        // At position 11 this array has 2130970041, while ARR_B2 has 2130968982 at 12.
        ARR_N8 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970041 };
        ARR_O8 = new int[] { 16842960, 2130968668, 2130968934, 2130968935, 2130969067, 2130969334, 2130969562, 2130969617, 2130969809, 2130970042, 2130970044 };
        // Its first value, 2130968938, is element 1 of ARR_n6. The remaining four, 2130969690 to
        // 2130969693, follow in order at positions 1 to 4.
        ARR_P8 = new int[] { 2130968938, 2130969690, 2130969691, 2130969692, 2130969693 };
        ARR_Q8 = new int[] { 16842752, 16842970, 2130969602, 2130969605, 2130969964 };
        // 2130968687 and 2130968688 sit at positions 1 and 2 here, and also side by side in ARR_W1
        // (again at 1 and 2), ARR_V2 and ARR_b6.
        ARR_R8 = new int[] { 16842964, 2130968687, 2130968688 };
        // Its one entry, 16842948, is also element 0 of ARR_J1, ARR_K1, ARR_M1, ARR_G2 and ARR_B5,
        // and element 1 of ARR_H2.
        ARR_S8 = new int[] { 16842948 };
        // The last array built. Its first value, 16842960, is also element 0 of ARR_n6 and ARR_O8.
        // Its second, 16842994, is element 0 of ARR_g and element 1 of ARR_t6.
        ARR_T8 = new int[] { 16842960, 16842994, 16842995 };
    }
}
