package lib.common.media;

import android.content.Context;
import android.view.ViewGroup;

import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;

/** Stand-in for the native fisheye picture view: shows a solid frame for the frame and lens it is given. */
public class FishEyeView extends TPTextureVideoView {

    private TPDisplayInfoFishEye displayInfo;
    private TPAVFrame frame;
    private int displayMode;

    public FishEyeView(Context context) {
        super(context);
    }

    public void setDisplayInfo(TPDisplayInfoFishEye info) {
        this.displayInfo = info;
    }

    public void setAVFrame(TPAVFrame frame) {
        this.frame = frame;
        setLabel(frame != null ? frame.width + "x" + frame.height : "");
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        invalidate();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** Detaches from parent and stops drawing. */
    @Override
    public void release(Object owner) {
        super.release(owner);
        if (owner instanceof ViewGroup && getParent() == owner) {
            ((ViewGroup) owner).removeView(this);
        }
    }
}
