// Stand-in for the obfuscated download library (l1.*): holds the download manager's instance.
package l1;

public class t_2 {
    public static final u_2 a = new u_2();
}
