/*
 * Describes an error in one of three shapes, picked by the constructor used. A numeric code gives
 * MODE_0, an ErrorCodeRsp gives MODE_2, and a Runnable with a data object and a TPException gives
 * MODE_3. Fields that belong to another shape stay null, or zero for the code.
 */
package app.model;

import android.os.Handler;

import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.TPException;

public class ErrorState {
    public enum ErrorMode {MODE_0, MODE_1, MODE_2, MODE_3};
    int code;
    Runnable runnable;
    Object data;
    /**
     * Set by every constructor, so callers should read getMode first and then only the getters
     * that match that shape.
     */
    ErrorMode mode;
    ErrorCodeRsp errorRsp;
    TPException exception;

    public ErrorState(String title, Handler handler, int code) {
        this.code = code;
        mode = ErrorMode.MODE_0;
    }

    public int getCode() {
        return code;
    }

    public ErrorCodeRsp getErrorRsp() {
        return errorRsp;
    }

    public TPException getException() {
        return exception;
    }

    public ErrorMode getMode() {
        return mode;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public Object getData() {
        return data;
    }

    public ErrorState(ErrorCodeRsp errorRsp) {
        this.errorRsp = errorRsp;
        mode = ErrorMode.MODE_2;
    }

    public ErrorState(Runnable runnable, Object data, TPException exception) {
        this.runnable = runnable;
        this.data = data;
        this.exception = exception;
        mode = ErrorMode.MODE_3;
    }
}
