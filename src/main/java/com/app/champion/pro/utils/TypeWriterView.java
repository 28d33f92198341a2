package com.app.champion.pro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.champion.pro.R;

/**
 * Shows text one character at a time, posting a frame every characterDelay milliseconds on the
 * handler. Listener callbacks run on the thread that owns the handler.
 */
public class TypeWriterView extends AppCompatTextView {

    private long characterDelay = 20L;
    private int charIndex;
    private CharSequence fullText;
    private Handler handler = new Handler();
    private Boolean animating = false;
    private Boolean waitForLayout = true;
    private TypeWriterListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    public TypeWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set text only when the control has been laid out in order to correctly wrap lines when the
     * available space is known.
     *
     * @param text full text to type in animation
     */
    private void setTextWhenLaidOut(final String text) {
        // fullText takes the raw text at once (below), so typing can start before layout. On the
        // first layout pass the listener replaces it with the wrapped text and removes itself, so
        // wrapping happens only once.
        if (waitForLayout) {
            layoutListener =  new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    fullText = wrapText(text);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };

            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        fullText = text;
    }

    private void notifyListenerFinished() {
        if (listener != null) {
            listener.onTypingFinished();
        }
    }


    /**
     * Manually break the text between words so that it wraps within the bounds of the view.
     *
     * @param text String to format
     * @return String to be used as the full text to be animated
     */
    public String wrapText(String text) {
        // Splits on single spaces only, so two spaces in a row produce an empty word. Lines are
        // filled greedily. When the measured width is 0, every word goes on its own line.
        String[] words = text.split(" ");
        int width = this.getMeasuredWidth();
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            // lastIndexOf gives -1 before the first break, so it is clamped to 0 to measure from
            // the start.
            int newLinePos = Math.max(sb.lastIndexOf("\n"), 0); // find last line break
            String str = sb.substring(newLinePos) + ' ' + word;
            float wd = this.getPaint().measureText(str);

            if (wd >= width) {
                sb.append('\n');
                sb.append(word);

            } else {
                if (sb.length() <= 0) {
                    sb.append(word);
                } else {
                    sb.append(' ');
                    sb.append(word);
                }
            }
        }
        return sb.toString();
    }


    /**
     * Start the animation
     */
    public void startAnimation(CharSequence s) {
        setTextWhenLaidOut(s.toString());
        charIndex = 0;
        setText("");
        // Removing any pending frame first keeps a restart from running two typing loops at once.
        handler.removeCallbacks(typeRunnable);
        handler.postDelayed(typeRunnable, characterDelay);
    }


    private Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            // The post-increment means the first frame shows zero characters. The clamp keeps
            // subSequence's end within fullText even if fullText was replaced by a
            // different-length string mid-run.
            int actualCharIndex = charIndex++;
            if(actualCharIndex > fullText.length())
                actualCharIndex = fullText.length()-1;

            CharSequence sequence = fullText.subSequence(0, actualCharIndex);
            if (listener != null) {
                listener.onCharacterTyped();
            }

            // Backslashes are dropped from what is displayed. Only the first '#' gets an image
            // span, at its place in the displayed text.
            String displayedText = sequence.toString().replace("\\","");
            SpannableStringBuilder ssb = new SpannableStringBuilder(displayedText);
            int emojiIndex = displayedText.indexOf("#");
            if(emojiIndex>-1) {
                Drawable image = getResources().getDrawable(R.drawable.emoji);
                int size = (int) getResources().getDimension(R.dimen.text_size_2);
                // Scales the drawable to the dimension's width while keeping its aspect ratio. For
                // example, a 40 px size and a 20x30 image give a height of 60.
                int height = (int) (((double) size / image.getIntrinsicWidth()) * image.getIntrinsicHeight());
                image.setBounds(0, 0, size, height);
                ssb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), emojiIndex, emojiIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            setText(ssb);

            // The loop continues until charIndex passes the length, so the last frame shows the
            // whole text. After that the finish callback fires once.
            if (charIndex <= fullText.length()) {
                handler.postDelayed(typeRunnable, characterDelay);
                animating = true;
            }else{
                animating = false;
                notifyListenerFinished();
            }
        }
    };

    public void setCharacterDelay(long ms) {
        characterDelay = ms;
    }

    public void setOnAnimationChangeListener(TypeWriterListener listener) {
        this.listener = listener;
    }

    public interface TypeWriterListener {
        void onCharacterTyped();

        void onTypingFinished();
    }
}
