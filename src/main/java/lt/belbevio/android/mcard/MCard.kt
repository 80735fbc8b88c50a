/*
 * Loads the "native-lib" JNI library, which MCardService's external functions need loaded first.
 */
package lt.belbevio.android.mcard

object MCard {
    fun init() {
        System.loadLibrary("native-lib")
    }
}
