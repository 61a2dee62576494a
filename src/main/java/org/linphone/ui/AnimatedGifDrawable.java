/*
 * An AnimationDrawable holding GIF frames scaled to 18dp squares, which advances its own frame
 * index on a Handler and redraws the TextViews showing it. start posts a self-reposting runnable
 * that waits for the current frame's duration, calls nextFrame, and reposts until stop clears the
 * Handler. nextFrame moves the index, invalidates each registered TextView and calls the
 * UpdateListener. AnimatedImageSpan reads the current frame through getDrawable whenever it draws.
 */
package org.linphone.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.TextView;

import com.example.litianlibray.LiTianUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnimatedGifDrawable extends AnimationDrawable {
    private int mCurrentIndex = 0;
    private AnimatedImageSpan imageSpan;
    private TextView textView;

    private List<TextView> texts;

    /**
     * Built in the constructor with no looper argument, so frame callbacks run on the constructing
     * thread, which must have a Looper.
     */
    private Handler mHandler ;
    /**
     * Starts true in both constructors so that the first start() call schedules frames.
     */
    private boolean isStop ;//是否已停止

    private UpdateListener mListener;

    /**
     * A still bitmap becomes one frame lasting 10000 ms, so each nextFrame wraps back to the same
     * frame.
     */
    public AnimatedGifDrawable(Context context, Bitmap bitmap,UpdateListener listener){
        texts = new ArrayList<>();
        isStop = true;
        mListener = listener;
        mHandler = new Handler();
        // Scaled without filtering to a fixed 18dp square, whatever the source size.
        bitmap = Bitmap.createScaledBitmap(bitmap, LiTianUtil.dip2px(context,18),LiTianUtil.dip2px(context,18),false);
        BitmapDrawable frame = new BitmapDrawable(bitmap);
        frame.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        addFrame(frame, 10000);
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

    }

    public AnimatedGifDrawable(Context context, InputStream is,UpdateListener listener) {
        texts = new ArrayList<>();
        isStop = true;
        mListener = listener;
        GifDecoder decoder = new GifDecoder();
        mHandler = new Handler();
        // The whole stream is decoded first; each frame then keeps its own GIF delay.
        decoder.read(is);
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            Bitmap bitmap = decoder.getFrame(i);
            bitmap = Bitmap.createScaledBitmap(bitmap, LiTianUtil.dip2px(context,18),LiTianUtil.dip2px(context,18),false);
            BitmapDrawable frame = new BitmapDrawable(bitmap);

            frame.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            addFrame(frame, decoder.getDelay(i));
            if (i == 0) {
                // Bounds come from the first frame; because every frame is scaled to the same
                // size, they fit all frames.
                setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    public AnimatedImageSpan getImageSpan() {
        return imageSpan;
    }

    public void setImageSpan(AnimatedImageSpan imageSpan) {
        this.imageSpan = imageSpan;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public UpdateListener getmListener() {
        return mListener;
    }

    public void setmListener(UpdateListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void start() {
        // The isStop guard keeps repeated start calls from stacking extra timers.
        if (isStop){
            isStop = false;
            // Each frame change comes after the shown frame's own GIF delay.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nextFrame();
                            // stop() removes the pending run, so no frame advances after it.
                            if (!isStop){
                                mHandler.postDelayed(this,getFrameDuration());
                            }
                            System.out.println("nextFrame");
                        }
                    },getFrameDuration());
                }
            },0);
        }
    }

    @Override
    public void stop() {
        // Sets the flag and removes the pending callback.
        isStop = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void nextFrame() {
        // Wraps after the last frame; with 4 frames the index goes 3 then 0. Only mCurrentIndex
        // moves, and the span picks the frame from it.
        mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
        if (texts !=null && texts.size() > 0){
            for (int i = 0;i<texts.size();i++){
                // postInvalidate lets the redraw request be made from any thread.
                texts.get(i).postInvalidate();
            }
        }
        if (mListener != null){
            mListener.update();
        }
    }

    /**
     * Each view is kept once; duplicates are detected by matching hashCode, so registering the
     * same TextView twice adds it only once.
     */
    public void addTextView(TextView text){
        if (texts !=null && texts.size()==0){
            texts.add(text);
        }else {
            boolean isHashCode = false;

            for (int i = 0;i<texts.size();i++){
                if (texts.get(i).hashCode() == text.hashCode()){
                    isHashCode = true;
                    break;
                }
            }

            if (!isHashCode){
                texts.add(text);
            }
        }
    }

    public int getFrameDuration() {
        // The duration of the frame now shown, which start uses to time the next change.
        return getDuration(mCurrentIndex);
    }

    public Drawable getDrawable() {
        return getFrame(mCurrentIndex);
    }

    public interface UpdateListener{
        void update();
    }
}
