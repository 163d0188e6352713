/*
 * Runs a full-screen demo of the flash code: a sample number is formatted, its last four digits
 * are tinted, and FlashCodeManager starts flashing it while this screen mirrors each step. Each
 * emitted pair carries the current digit and whether the flash is on. The digit picks the
 * highlighted row in a ten-row Morse table, and the on/off flag swaps the machine image and the
 * switch state. Leaving by back, by the close button or by destruction stops the flash code.
 */
package com.dalberex.colorphone.ui.contactspecificpreference;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FlashcodeActivityBinding;
import flash.FlashCodeManager;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.contactlog.ContactLogActions;
import com.nbbcore.log.NbbLog;

public class FlashCodeDemoActivity extends AppCompatActivity {
    /**
     * Morse patterns for the digits 1 to 9 then 0, so index i is digit i + 1 and index 9 is digit
     * 0. Each pattern has five symbols to match the five dot views.
     */
    private final String[] morseCodes = {".----", "..---", "...--", "....-", ".....", "-....", "--...", "---..", "----.", "-----"};
    private MorseAdapter morseAdapter;
    /**
     * Adapter position of the highlighted row; -1 before any digit has been reported.
     */
    private int focusedIndex = -1;

    private class MorseAdapter extends RecyclerView.Adapter<MorseViewHolder> {
        @NonNull
        @Override
        public MorseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from( parent.getContext() )
                    .inflate(R.layout.morse_code_list_item, parent, false);

            return new MorseViewHolder( v );
        }

        @Override
        public void onBindViewHolder(@NonNull MorseViewHolder holder, int position) {
            String morseCode = morseCodes[position];
            // Undoes the table's order for the label: position 0 shows "1" and position 9 shows
            // "0".
            String number =
                    (position == morseCodes.length - 1) ?
                            String.valueOf( 0 ) :
                            String.valueOf( position + 1 );
            holder.indexText.setText( number );

            char[] codes = morseCode.toCharArray();
            // Symbols are drawn only when the pattern length matches the five image views;
            // otherwise the row keeps the images it already had.
            if (codes.length == holder.dotViews.length) {
                for (int i = 0; i < codes.length; i++) {
                    char c = codes[i];
                    if (c == '.') {
                        holder.dotViews[i].setImageResource( R.drawable.morse_dot_shape );
                    } else if (c == '-') {
                        holder.dotViews[i].setImageResource( R.drawable.morse_dash_shape );
                    }

                    // Highlight the focused row
                    if(position == focusedIndex) {
                        holder.dotViews[i].setColorFilter(ContextCompat.getColor(FlashCodeDemoActivity.this, R.color.call_decline));
                    } else {
                        holder.dotViews[i].setColorFilter(Color.WHITE);
                    }
                }
            }

            if (position == focusedIndex) {
                holder.indexText.setTextColor( getColor( R.color.call_decline ) );
            } else {
                holder.indexText.setTextColor( Color.WHITE );
            }
        }

        @Override
        public int getItemCount() {
            return morseCodes.length;
        }
    }

    private static class MorseViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView indexText;
        private final AppCompatImageView[] dotViews = new AppCompatImageView[5];

        public MorseViewHolder(@NonNull View itemView) {
            super( itemView );
            indexText = itemView.findViewById( R.id.txtMorseCodeIndex );
            dotViews[0] = itemView.findViewById( R.id.imgMorse1 );
            dotViews[1] = itemView.findViewById( R.id.imgMorse2 );
            dotViews[2] = itemView.findViewById( R.id.imgMorse3 );
            dotViews[3] = itemView.findViewById( R.id.imgMorse4 );
            dotViews[4] = itemView.findViewById( R.id.imgMorse5 );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Hide title bar
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Fullscreen, hide status bar
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // Inflated only after the window settings above, since requestWindowFeature must be called
        // before setContentView.
        FlashcodeActivityBinding binding = FlashcodeActivityBinding.inflate( getLayoutInflater() );
        setContentView( binding.getRoot() );

        String contactNumber = ContactLogActions.formatPhoneNumber( this, getString( R.string.fake_phone_number ) );
        // Highlight the last 4 digits
        CharSequence phoneToDisplay = getFormattedTextAtLast4Digits( contactNumber );

        binding.contactName.setText( getString( R.string.fake_famous_people_name ) );
        binding.contactNumber.setText( phoneToDisplay );

        morseAdapter = new MorseAdapter();
        binding.recyclerNumberMorse.setLayoutManager(new LinearLayoutManager( this ));
        binding.recyclerNumberMorse.setAdapter( morseAdapter );

        binding.imgClose.setOnClickListener( this::onCloseClick );

        // The returned LiveData is observed with this activity's lifecycle, so updates stop
        // arriving once it is destroyed.
        FlashCodeManager.getInstance(this)
                .startFlashCode(contactNumber, true)
                .observe(this, sequence -> onSequenceChanged(binding, sequence));


    }

    /**
     * Only ASCII 0 to 9 count, so separators and other Unicode digits are skipped.
     */
    private static boolean isDigitChar(char c) {
        return c <= '9' && c >= '0';
    }

    /**
     * Finds the fourth digit counting from the end, ignoring separators, and tints from there to
     * the end. For "12-3456" the digits 6, 5, 4, 3 are met at indexes 6 down to 3, so the span
     * covers "3456". With fewer than four digits, start stays at the length and the span is empty.
     */
    private CharSequence getFormattedTextAtLast4Digits(String contactNumber) {
        int start = contactNumber.length();
        int digitCount = 0;
        for (int i = contactNumber.length() - 1; i >= 0; i--) {
            boolean isDigit = isDigitChar(contactNumber.charAt( i ));
            if (isDigit) {
                digitCount++;
                if (digitCount == 4) {
                    start = i;
                    break;
                }
            }
        }
        Spannable spannable = new SpannableString( contactNumber );
        spannable.setSpan( new ForegroundColorSpan( getColor( R.color.call_decline ) ), start, contactNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        return spannable;
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stopping here as well as in onDestroy ends the flashing as soon as the user backs out.
        FlashCodeManager.getInstance(this).stopFlashCode();
    }

    private void onSequenceChanged(FlashcodeActivityBinding binding, Pair<Integer, Boolean> sequence) {
        if(sequence == null) {
            return;
        }
        // -1 means no digit is in focus, so the row highlight, digit text and switch are left as
        // they are.
        if(sequence.first == -1){
            NbbLog.i("No focused number");
            return;
        }

        NbbLog.i("sequence " + sequence.first);

        binding.lastContactDigits.setText( String.valueOf( sequence.first ) );
        if(sequence.second){
            // ON
            binding.imgMachine.setImageResource(R.drawable.morse_code_machine_down_img);
            binding.switchFlash.setActivated( true );
        }else{
            // OFF
            binding.imgMachine.setImageResource(R.drawable.morse_code_machine_up_img);
            binding.switchFlash.setActivated( false );
        }

        // Refresh the previously focused row
        morseAdapter.notifyItemChanged( focusedIndex );
        // Maps digit 0 to row 9 and digit d to row d - 1, e.g. 3 gives row 2. The old row was
        // rebound just above, before this index changes, so its highlight is removed.
        focusedIndex = (sequence.first == 0) ? 9 : (sequence.first - 1);
        // Refresh the newly focused row
        morseAdapter.notifyItemChanged( focusedIndex );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlashCodeManager.getInstance(this).stopFlashCode();
    }
}
