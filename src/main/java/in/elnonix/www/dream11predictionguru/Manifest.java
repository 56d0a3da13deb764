/*
 * Exposes the full name of the app's C2D_MESSAGE permission as a string constant.
 */
package in.elnonix.www.dream11predictionguru;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "in.elnonix.www.dream11predictionguru.permission.C2D_MESSAGE";
    }
}
