package lt.belbevio.mcard.common;

public final class R {
    private R() {
    }
}
