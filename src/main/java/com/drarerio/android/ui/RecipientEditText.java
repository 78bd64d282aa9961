package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.ui.drawable.ChipAvatarDrawable;
import com.drarerio.android.ui.drawable.TextDrawableBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Text field which turns recipients into chips.
 */
public class RecipientEditText extends AppCompatMultiAutoCompleteTextView {
    /**
     * Each chip's text ends with COMMA and is followed by one WHITE_SPACE that lies outside its
     * spans. The token search and chip removal below depend on that layout.
     */
    private static final char COMMA = ',';
    private static final char WHITE_SPACE = ' ';
    private final char mUserDelimiter = COMMA;
    SuggestionPopupWindow mPopupWindow;
    OnQueryListener mOnQueryListener;
    /**
     * Models of the recipients collapsed into the "+N" chip.
     */
    List<RecipientModel> mCollapseModels;
    CollapsePopupWindow mCollapseViewPopupWindow;
    int mIconSize;
    /**
     * Pattern used to validate typed email addresses.
     */
    Pattern mEmailPattern;
    /**
     * List of images to remove after performing any text replacements
     */
    List<ImageSpan> mImageSpansToRemove = new ArrayList<>();
    /**
     * Updated only when the superclass reports the touch as handled.
     */
    float mLastTouchY = 0;
    private TextPaint mPaint;
    private int mTextSize;
    private int mWhiteSpaceWidth;
    /**
     * True while the view itself edits the chip text, so the watchers can ignore the change.
     */
    boolean mEditingChip = false;
    /**
     * Tracks the number of image spans added to the view.
     */
    int mImageSpanCount = 0;
    /**
     * Number of chips shown before the rest are collapsed.
     */
    int mCollapseThreshold = 5;
    /**
     * True if we're creating the collapsed chips.
     */
    boolean mCollapsingSpans = false;
    /**
     * True while the instance state is being saved.
     */
    boolean mSavingInstanceState = false;
    private SpanWatcher mSpanWatcher;
    private TextWatcher mTokenTextWatcher;
    private TextView.OnEditorActionListener mEditorActionListener;
    /**
     * Click listener instantiated once and reused for the span that "collapses" recipients.
     */
    ClickableSpan mCollapseClickableSpan;

    public RecipientEditText(Context context) {
        super(context);
        mEditorActionListener = new EditorActionListener(this);
        mTokenTextWatcher = new TokenTextWatcher(this);
        mCollapseClickableSpan = new CollapseClickableSpan(this);
        initialize();
    }

    public RecipientEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditorActionListener = new EditorActionListener(this);
        mTokenTextWatcher = new TokenTextWatcher(this);
        mCollapseClickableSpan = new CollapseClickableSpan(this);
        initialize();
    }

    public RecipientEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mEditorActionListener = new EditorActionListener(this);
        mTokenTextWatcher = new TokenTextWatcher(this);
        mCollapseClickableSpan = new CollapseClickableSpan(this);
        initialize();
    }

    /**
     * Replaces the leading collapse chip with one showing the given number of hidden recipients
     * and returns the position right after it.
     */
    int updateCollapseChip(int collapsedCount) {
        // While this is true the listeners ignore the edits below. It is cleared again only at the
        // end of this method.
        mEditingChip = true;
        Editable text = getEditableText();
        // The collapse chip is only ever inserted at offset 0, so searching the first 10
        // characters finds it.
        CollapseChipSpan[] collapseSpans = text.getSpans(0, 10, CollapseChipSpan.class);
        if (collapseSpans.length > 0) {
            text.removeSpan(collapseSpans[0]);
            // Remove the old chip text up to and including the space after its delimiter
            int end = 0;
            while (end < text.length() && text.charAt(end) != COMMA) {
                end++;
            }
            while (end < text.length() && text.charAt(end) != WHITE_SPACE) {
                end++;
            }
            end++;
            text.delete(0, end);
        }

        int position;
        if (collapsedCount > 0) {
            // The space goes in first so the chip text inserted at 0 lands before it, giving "+N,
            // ".
            text.insert(0, " ");
            String countText = "+" + collapsedCount;
            TextDrawableBuilder builder = new TextDrawableBuilder(countText);
            // Two-digit counts use a smaller text scale so "+10" and up fit the round icon.
            builder.color(getResources().getColor(R.color.very_light_grey)).bold()
                    .textScale(collapsedCount >= 10 ? 0.4F : 0.5F).round();
            Drawable drawable = builder.build();
            drawable.setBounds(0, 0, mIconSize, mIconSize);
            CollapseChipSpan collapseSpan = new CollapseChipSpan(drawable);
            String chipText = countText + ",";
            text.insert(0, chipText);
            // Both spans are exclusive at both ends, so text typed right before or after the chip
            // does not join it.
            text.setSpan(collapseSpan, 0, chipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(mCollapseClickableSpan, 0, chipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This is the position after the chip and its space: "+12," gives 4 + 1 = 5. It is 0
            // when no chip is shown.
            position = chipText.length() + 1;
        } else {
            position = 0;
        }
        mEditingChip = false;
        return position;
    }

    /**
     * Add a chip without an avatar image.
     */
    void insertChip(final int startSpan, final String emailAddress, final String name) {
        insertChip(startSpan, emailAddress, name, (Bitmap) null);
    }

    /**
     * Insert a chip at the given position without replacing the text after it.
     */
    void restoreChip(final int startSpan, final String emailAddress, final String name, final Drawable avatar) {
        insertChip(startSpan, emailAddress, name, avatar, false);
    }

    void postSpanUpdate(final Spannable spannable, final int start) {
        post(new SpanUpdateRunnable(this, spannable, start));
    }

    /**
     * Remove the given image span together with its text and the space following it.
     */
    void removeImageSpan(final ImageSpan span) {
        mEditingChip = true;
        Editable text = getEditableText();
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        if (spanStart != -1 && spanEnd != -1) {
            // The bounds check keeps charAt inside the text. Only one trailing space is taken with
            // the chip.
            if (spanEnd + 1 <= text.length() && text.charAt(spanEnd) == WHITE_SPACE) {
                spanEnd++;
            }
            if (spanStart < spanEnd) {
                text.delete(spanStart, spanEnd);
            }
            // The span is removed explicitly whether or not any text was deleted.
            text.removeSpan(span);
        }
        mEditingChip = false;
    }

    void postChipRefresh() {
        post(new ChipRefreshRunnable(this));
    }

    /**
     * Initializes the editor.
     */
    private void initialize() {
        mIconSize = getResources().getDimensionPixelSize(R.dimen.collaborator_chip_icon_size);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.collaborator_chip_text_size);
        mCollapseThreshold = getResources().getInteger(R.integer.recipient_collapse_threshold);

        setOnEditorActionListener(mEditorActionListener);

        addTextChangedListener(mTokenTextWatcher);

        mEmailPattern = Patterns.EMAIL_ADDRESS;
        // Width of one space rounded to the nearest pixel, e.g. 4.6 becomes 5. insertChip reserves
        // it for the space that follows each chip.
        mWhiteSpaceWidth = (int) (getPaint().measureText(" ") + 0.5f);

        setOnKeyListener(new KeyListener(this));

        mSpanWatcher = new SpanWatcher(this);
        // A zero-length INCLUSIVE_INCLUSIVE span at 0 grows with text inserted at its edges, so
        // the watcher keeps covering the whole content.
        getEditableText().setSpan(mSpanWatcher, 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        setCustomSelectionActionModeCallback(new SelectionActionModeCallback(this));

        mPaint = new ChipTextPaint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The superclass fills outAttrs first. The options below are then adjusted on the same
        // object.
        RecipientInputConnection wrapper = new RecipientInputConnection(this, super.onCreateInputConnection(outAttrs));

        // Make the enter key act like a "done" button.
        int action = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((action & EditorInfo.IME_ACTION_DONE) != 0) {
            // action holds only bits already set in imeOptions, so XOR clears exactly those bits
            // before DONE is set.
            outAttrs.imeOptions ^= action;
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }

        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            // While this flag is set, the enter key does not send the editor action.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        // Setting the action id ensures that imeActionId and action fields in EditorInfo are not 0.
        // When action fields in EditorInfo are 0, keyboard's enter key doesn't call editor's action.
        outAttrs.actionId = EditorInfo.IME_ACTION_DONE;
        return wrapper;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (handled) {
            mLastTouchY = event.getY();
        }
        return handled;
    }

    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);

        CharSequence text = getText();

        // When selection changes, see if it should be adjusted based on the delimiter
        // only adjust the selection when the start and end are the same
        if (text != null && text.length() > 0 && start == end) {
            int length = text.length();

            // This is the start of the last token. A collapsed caret at or before it, unless it is
            // 0, is moved one past it. For "Ann, " the token starts at 4, so a tap at 2 moves the
            // caret to 5. The resulting call with start 5 no longer qualifies, so this does not
            // loop.
            int currentTokenStart = findTokenStart(text, length);
            if (currentTokenStart != 0 && currentTokenStart >= start) {
                int adjustedPos = (currentTokenStart + 1) <= length ? currentTokenStart + 1 : length;
                setSelection(adjustedPos);
            }
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        dismissPopups();
    }

    final void showInvalidEmailError() {
        // Focus is requested first so the error is shown on this field.
        if (!hasFocus()) {
            requestFocus();
        }

        setError(getResources().getString(R.string.collaboration_invite_collaborators_email_invalid_message), null);
    }

    /**
     * Add a recipient using an avatar bitmap.  Assumes that the caller has assured that this entry does
     * not yet exist in the collection.
     */
    public final void addRecipient(final String emailAddress, final String name, final Bitmap avatar) {
        final Editable text = getText();
        // This path replaces everything from the start of the last token to the end, so a partly
        // typed address is swapped for the chip.
        final int startSpan = findNextTokenStart(text, text.length());
        insertChip(startSpan, emailAddress, name, avatar);
    }

    /**
     * Add a chip the given set of text, email and avatar image.
     */
    final void insertChip(final int startSpan, final String emailAddress, final String name, final Bitmap chipImage) {
        Drawable chipAvatar = ChipAvatarDrawable.createAvatar(getResources(), name, chipImage);
        insertChip(startSpan, emailAddress, name, chipAvatar, true);
    }

    /**
     * Add a chip the given set of text, name and avatar.
     */
    final void insertChip(final int startSpan, final String emailAddress, final String name,
                          final Drawable avatar, final boolean fromTyping) {

        // Let the listeners ignore the text changes made while inserting the chip.
        mEditingChip = true;

        // Everything from here to the end of the method runs with mEditingChip set.
        Editable text = getEditableText();

        ChipAvatarDrawable chipName = new ChipAvatarDrawable(getResources(), name.trim(), mPaint);


        // Room for the chip text is the view width minus horizontal padding minus the space placed
        // after the chip.
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mWhiteSpaceWidth;
        CharSequence chipText = chipName.layoutText(mIconSize, mTextSize, availableWidth) + String.valueOf(COMMA);

        chipName.setAvatar(avatar);

        RecipientModel model = new RecipientModel(name, emailAddress, avatar);
        RecipientChipSpan chip = new RecipientChipSpan(chipName, model);
        // Replace up to the end of the text when requested
        int end = fromTyping ? text.length() : startSpan;
        // When fromTyping is true, the typed token from startSpan to the end is replaced.
        // Otherwise the chip is inserted without removing any text.
        text.replace(startSpan, end, chipText);


        RecipientChipClickListener clickListener = new RecipientChipClickListener(this, chip, model);
        end = startSpan + chipText.length();
        // Both spans cover the chip text including its comma, but not the space added below.
        text.setSpan(clickListener, startSpan, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(chip, startSpan, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // We need to enable the link movement method to handle clicks on the chips.
        setMovementMethod(LinkMovementMethod.getInstance());

        // The trailing space stays outside the chip spans. removeImageSpan deletes it together
        // with the chip.
        text.insert(end, " ");
        setSelection(text.length());

        // Clear the flag so the listener starts reacting to text changes
        mEditingChip = false;
    }

    /**
     * Sets the listener that will be notified when the user seeds this view with auto complete results.
     */
    public void setOnQueryListener(OnQueryListener onQueryListener) {
        this.mOnQueryListener = onQueryListener;
    }

    /**
     * Returns the position after the delimiter that precedes the given position.
     */
    static int findNextTokenStart(CharSequence text, final int start) {
        int nextTokenStart = findTokenStart(text, start);
        // For "Ann, bo" at 7 the token start is 4 and the result is 5, the start of "bo". With no
        // comma the result is 0.
        return nextTokenStart > 0 ? nextTokenStart + 1 : nextTokenStart;
    }

    /**
     * Returns the start of the token that ends at the given cursor position.
     */
    public static int findTokenStart(CharSequence text, final int cursor) {
        // Walks back to just after the nearest comma before the cursor, or to 0 when there is
        // none.
        int index = cursor;
        // Search for the character
        while (index > 0 && text.charAt(index - 1) != ',') {
            index--;
        }
        // Found it! Adjust the position.
        if (index + 1 < cursor && text.charAt(index + 1) == ' ') {
            index = index + 1;
        }

        return index;
    }

    /**
     * Return collection of emails in chip form and emails that the user is currently typing or that
     * hasn't been inserted as a chip yet.
     *
     * @return Set of Emails
     */
    public final Set<String> getRecipients() throws InvalidEmailException {

        final Editable text = getEditableText();
        final int startSpan = findNextTokenStart(text, text.length());
        // This is the trailing text after the last chip, trimmed. It is empty when the field ends
        // with a chip and its space.
        String currentUnterminatedTokenEmail = text.toString().substring(startSpan).trim();

        // If the remaining unterminated text is an invalid email, then we can't
        // save these recipients, so present an error to the user.
        if (currentUnterminatedTokenEmail.length() > 0
            && !mEmailPattern.matcher(currentUnterminatedTokenEmail).matches()) {
            // An empty trailing token is allowed. A non-empty one must match the email pattern, or
            // the error is shown and nothing is collected.
            showInvalidEmailError();
            throw new InvalidEmailException();
        }

        // A set is used, so an address present as a collapsed model, a chip and typed text is
        // returned once.
        HashSet<String> recipients = new HashSet<>();

        // Collect the collapsed models, the chips and the typed email
        if (text.length() != 0) {
            // When the text is empty the result is empty, even if collapsed models remain.
            if (mCollapseModels != null && !mCollapseModels.isEmpty()) {
                for (RecipientModel model : mCollapseModels) {
                    recipients.add(model.mEmail);
                }
            }
            final RecipientChipSpan[] recipientChipSpans = text.getSpans(0, text.length(), RecipientChipSpan.class);
            for (final RecipientChipSpan recipientChipSpan : recipientChipSpans) {
                final RecipientModel recipientModel = recipientChipSpan.getModel();
                recipients.add(recipientModel.mEmail);
            }

            if (currentUnterminatedTokenEmail.length() > 0) {
                recipients.add(currentUnterminatedTokenEmail);
            }
        }

        return recipients;
    }

    final boolean dismissPopups() {
        // Dismisses at most one popup per call, the suggestion popup first, and returns whether
        // one was showing.
        boolean active = true;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else if (mCollapseViewPopupWindow != null && mCollapseViewPopupWindow.isShowing()) {
            mCollapseViewPopupWindow.dismiss();
        } else {
            active = false;
        }
        return active;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Let the listeners know that the state is being saved
        mSavingInstanceState = true;
        // The flag is true only for the duration of the superclass call.
        final Parcelable superState = super.onSaveInstanceState();
        mSavingInstanceState = false;
        return superState;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {

        super.onRestoreInstanceState(state);

        // Clear the text and the chip state
        setText("");
        getEditableText().setSpan(mSpanWatcher, 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The restored text is cleared, and the span count and collapsed models are reset to match
        // the empty field.
        mImageSpanCount = 0;
        mCollapseModels = null;
    }

    /**
     * Model class to hold basic information about the Recipient so we can write it to/read from a Parcel directly.
     */
    public static class RecipientModel implements Parcelable {

        /**
         * Parcelable requires this static CREATOR field.
         */
        public static final Creator<RecipientModel> CREATOR = new RecipientModelCreator();

        public final String mDisplayName;

        public final String mEmail;

        public final Drawable mAvatar;

        /**
         * Standard constructor.
         */
        public RecipientModel(final String displayName, final String email, final Drawable avatar) {
            mDisplayName = displayName;
            mEmail = email;
            mAvatar = avatar;
        }

        /**
         * Reads the model from a parcel and generates an avatar drawable based on the display name.
         */
        public RecipientModel(Parcel source) {
            mDisplayName = source.readString();
            mEmail = source.readString();
            // The avatar is not parcelled. It is rebuilt from the display name with no bitmap,
            // using application resources since no Context is passed in.
            mAvatar = ChipAvatarDrawable.createAvatar(DrarerioApplication.getInstance().getResources(), mDisplayName, null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order must match the reads in the Parcel constructor: display name, then
            // email.
            dest.writeString(mDisplayName);
            dest.writeString(mEmail);
        }
    }

}
