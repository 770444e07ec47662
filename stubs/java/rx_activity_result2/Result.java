// Stand-in for RxActivityResult's Result (rx_activity_result2), which no registry serves: own code written
// from the app's callers. Java, so that data() is a platform type as the callers use it.
// T is the type of the activity that asked for the result.
package rx_activity_result2;

import android.content.Intent;

/**
 * Has no targetUI(), unlike the library's Result.
 */
public final class Result<T> {
    private final int resultCode;
    private final Intent data;

    Result(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
