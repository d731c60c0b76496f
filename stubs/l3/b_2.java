// Stand-in (stubs/) for Play In-App Review's review info, called as b_2.
package l3;

public class b_2 {
}
