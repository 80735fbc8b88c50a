package lt.belbevio.android.mcard;

public final class R {
    private R() {
    }
}
