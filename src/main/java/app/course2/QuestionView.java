/*
 * Renders one multiple-choice question as radio buttons in a scroll view and writes the chosen
 * answer back to the question. The constructor stores its arguments and calls populate, which
 * rebuilds the scroll view from the groups map, whose values are lists of Result answers, then
 * restores any saved response by matching answer ordinals. A checked-change listener records the
 * pick in selectedAnswer and on the question. When the view is locked outside review mode, buttons
 * are disabled and drawn with lock drawables that tell correct answers from wrong ones.
 */
package app.course2;

import com.garrinix.sec.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrinix.spc.page.renderer.SPCScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.course.OfferingInfo;
import app.course.Result;

public class QuestionView {

    private OfferingInfo question;
    private RadioGroup radioGroup;
    Context context;
    SPCScrollView scrollView;
    Result selectedAnswer;
    /**
     * populate mutates this map, so each call with a non-empty map leaves it one entry shorter for
     * the next call.
     */
    LinkedHashMap groups;
    String label;
    boolean locked;
    /**
     * Assigned only when groups is non-empty; after populate it holds the answer list of the last
     * map entry, the only list searched when restoring a saved response.
     */
    ArrayList answers;
    boolean reviewMode;
    LinearLayout.LayoutParams layoutParams = createLayoutParams();
    int counter = 0;

    public QuestionView(final Context context, SPCScrollView scrollView,
                        LinkedHashMap groups, String label, OfferingInfo question,
                        boolean locked, boolean reviewMode) {
        this.context = context;
        this.scrollView = scrollView;
        this.groups = groups;
        this.label = label;
        this.question = question;
        this.locked = locked;
        this.reviewMode = reviewMode;
        populate();
    }

    public void populate() {


        // A new RadioGroup is made on every call and the scroll view's old children are removed,
        // so each call replaces the previous rendering.
        radioGroup = new RadioGroup(context);
        radioGroup.setLayoutParams(createLayoutParams());
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        scrollView.removeAllViewsInLayout();


        if ( groups.size( ) > 0 ) {
            Iterator i = groups.entrySet( ).iterator( );
            answers = new ArrayList( );
            counter++;
            while ( i.hasNext( ) ) {
                Map.Entry pair = ( Map.Entry ) i.next( );
                counter++;
                answers = ( ArrayList ) pair.getValue( );
                int size = answers.size( );
                counter++;
                RadioButton[] radioButtons = new RadioButton[size];
                for ( int j = 0; j < size; j++ ) {
                    // A backslash followed by a newline in the answer text becomes a plain
                    // newline; the text is then set as-is, not rendered as HTML.
                    final String display_answer = (( Result ) answers.get( j )).getHtml( ).replace( "\\\n", "\n" );
                    radioButtons[j] = new RadioButton( context );
                    radioButtons[j].setText( display_answer );
                    radioButtons[j].setTextColor( Color.BLACK );
                    radioButtons[j].setButtonDrawable( R.drawable.radio_button );
                    // When the button has a background, its intrinsic width becomes the left
                    // padding; for example, a 40-pixel background gives padding 40, 0, 20, 0.
                    final Drawable buttonDrawable = radioButtons[j].getBackground( );
                    int buttonWidth = 0;
                    if ( buttonDrawable != null ) {
                        buttonWidth = buttonDrawable.getIntrinsicWidth( );
                        radioButtons[j].setPadding( buttonWidth, 0, 20, 0 );
                    }
                    // Locked outside review mode, every button is disabled and correct answers are
                    // shown up front with a left padding of 100 and the checked lock drawable.
                    if ( locked && !reviewMode ) {
                        radioButtons[j].setEnabled( false );
                        if ((( Result ) answers.get( j )).isCorrect( )) {
                            radioButtons[j].setPadding( 100, 0, 20, 0 );
                            radioButtons[j].setButtonDrawable( R.drawable.lockbtn_checked );
                        }
                    }
                    // The Result is stored as the tag so the listener can read it back from the
                    // checked button.
                    radioButtons[j].setTag( answers.get( j ) );
                    radioGroup.addView( radioButtons[j] );
                    // No button is checked while the group is being built, so the listener is set
                    // again for each button and the last one set is the one in effect.
                    if ( radioGroup.getCheckedRadioButtonId( ) == -1 ) {
                        radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener( ) {
                            public void onCheckedChanged( RadioGroup group, int checkedId ) {
                                // This also fires for the programmatic check() below, so restoring
                                // a saved choice rewrites the keywords and sets rated to true.
                                final RadioButton radioButton = ( RadioButton ) scrollView.findViewById( checkedId );
                                selectedAnswer = ( Result ) radioButton.getTag( );
                                if ( locked && !reviewMode ) {
                                    radioButton.setPadding( 100, 0, 20, 0 );
                                    if ( selectedAnswer.isCorrect( ) )
                                        radioButton.setButtonDrawable( R.drawable.lockbtn_enabled );
                                    else
                                        radioButton.setButtonDrawable( R.drawable.lockbtn_error );
                                }
                                // The choice is saved as the Result's ordinal in decimal text. That
                                // is the form parsed back when restoring.
                                getQuestion( QuestionView.this ).setKeywords( "" + selectedAnswer.getOrdinal( ) );
                                getQuestion( QuestionView.this ).setRated( true );
                            }
                        } );
                    }
                }
            }
            // only the entry returned last is dropped from the map
            i.remove( );
        }

        scrollView.addView( radioGroup );
        // A saved response that is null, the text "null", or blank means no saved choice. Any other
        // non-numeric text makes Integer.valueOf throw.
        if ( question.getResponse( ) != null && !question.getResponse( ).equals( "null" ) && !question.getResponse( ).trim( ).equals( "" ) ) {

            // The saved response is parsed as an integer and compared with each answer's ordinal;
            // a match checks that button.
            int count = answers.size( ) ;

            for ( int k = 0; k < count; k++ ) {
                if ( (( Result ) answers.get( k )).getOrdinal( ) == Integer.valueOf( question.getResponse( ) ).intValue( ) ) {
                    // The last answers list's buttons are the last count children of the group,
                    // so k is offset past the buttons of the earlier entries.
                    radioGroup.check( radioGroup.getChildAt( radioGroup.getChildCount( ) - count + k ).getId( ) );
                }
            }
        }


    }

    public LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public Result getSelectedAnswer() {
        return selectedAnswer;
    }

    /**
     * Static accessor the anonymous listener uses to reach the question of the outer instance.
     */
    static OfferingInfo getQuestion( QuestionView qv ) {
        return qv.question;
    }
}
