/*
 * Turns CMI model objects into fragments of an HTTP parameter string, with one group of cmi.* keys
 * per method. Every fragment except the registration one starts with an ampersand, so a caller can
 * append them after the registration fragment, which opens with error=0. The student name and id
 * come from the application's persistent storage, not from the registration. Interactions are
 * written, and comment text is filled in, only when the registration's entry equals the resume
 * value. Most values pass through encodeValue, which a subclass may override.
 */
package app.scorm.cmi;

import com.garrinix.anywhere.player.model.CMIEntry;
import com.garrinix.anywhere.player.model.LessonStatus;
import com.garrinix.anywhere.player.model.User;
import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CorrectResponse;
import com.garrinix.model.InteractionObjective;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;

import java.util.Collection;
import java.util.Iterator;

import app.scorm.ContentItem;

import app.scorm.exception.ScormException;
import app.util.StringChecks;

/**
 * Build a string of HTTP parameters from CMI data in model objects.
 *
 */
public abstract class CmiParamEncoder implements CmiSerializer {
    /**
     * Builds the last name, then a comma and the first name if it has text, then the middle
     * initial and a period if a middle name has text; last Doe, first Jane, middle Quinn gives
     * "Doe, Jane Q.". A null last name is appended as the text null, as StringBuilder does.
     */
    private String formatUserName( User u ) {
        StringBuilder userName = new StringBuilder();
        userName.append( u.getLastName() );
        
        if ( StringChecks.hasText( u.getFirstName() ) ) {
            userName.append( ", " + u.getFirstName() );
        }
        
        if ( StringChecks.hasText( u.getMiddleName() ) ) {
            userName.append( " " + u.getMiddleName().charAt( 0 ) + "." );
        }
        
        return userName.toString();
    }


    @Override
    public String suspendDataParams( CMIRegistration reg ) {
        // Absent suspend data is sent as an empty value rather than left out.
        return
            "&cmi.suspend_data=" +
            encodeValue( reg.getSuspendData() );
    }

    @Override
    public String preferenceParams( CMIRegistration reg, CMIPreference pref ) {
        // All four preference keys are always emitted, and a missing field becomes an empty value.
        return
            "&cmi.student_preference.audio=" +
            encodeValue( pref.getAudio() ) +
            "&cmi.student_preference.text=" +
            encodeValue( pref.getText() ) +
            "&cmi.student_preference.language=" +
            encodeValue( pref.getLanguage() ) +
            "&cmi.student_preference.speed=" +
            encodeValue( pref.getSpeed() );
    }

    @Override
    public String registrationParams( CMIRegistration reg, ContentItem ci ) {
        // The learner's identity is read from persistent storage under the keys firstName,
        // lastName and userId, and only those three fields are set on the User.
        EncryptedPrefs persistentStorage = AppshellConfiguration.getInstance().getPersistentStorage();

        StringBuilder sb = new StringBuilder();
        // Unlike the other fragments this one has no leading ampersand, so it can open the
        // parameter string.
        sb.append( "error=0" );
        
        User user = new User();
        user.setFirstName( persistentStorage.getValue( "firstName" ) );
        user.setLastName( persistentStorage.getValue( "lastName" ) );
        user.setUsername( persistentStorage.getValue( "userId" ) );
        
        sb.append( "&cmi.core.student_id=" + encodeValue( user.getUsername() ) )
            .append( "&cmi.core.student_name=" + encodeValue( formatUserName( user ) ) )
            .append( "&cmi.core.credit=" )
            .append( encodeValue( reg.getCredit() ) )            
            .append( "&cmi.core.entry=" );

        // A missing entry is sent as an empty value and is written under both cmi.core.entry and
        // cmi.entry.
        String entry = reg.getEntry();
        if ( entry == null )
            entry = "";
        
        sb.append( encodeValue( entry ) )
            .append( "&cmi.entry=" )
            .append( encodeValue( entry ) )
            .append( "&cmi.core.lesson_mode=" )
            .append( encodeValue( reg.getLessonMode() ) )
            .append( "&cmi.core.lesson_location=" )
            .append( encodeValue( reg.getLessonLocation() ) )
            .append( "&cmi.core.lesson_status=" );

        // The lesson status must not be null, because equals is called on it. The not-attempted
        // code is rewritten to the spaced form, and the status is lowercased without going through
        // encodeValue, so a status of PASSED is sent as passed.
        String status = reg.getLessonStatus();
        if ( status.equals( LessonStatus.NOT_ATTEMPTED.value() ) )
            status = "not attempted";

        sb.append( status.toLowerCase() )
            .append( "&cmi.core.score.raw=" )
            .append( encodeValue( reg.getScoreRaw() ) )
            .append( "&cmi.core.score.min=" )
            .append( encodeValue( reg.getScoreMin() ) )
            .append( "&cmi.core.score.max=" )
            .append( encodeValue( reg.getScoreMax() ) )
            .append( "&cmi.core.total_time=" )
            .append( encodeValue( reg.getTotalTime() ) );
        return sb.toString();
    }

    @Override
    public String commentsFromLmsParams( Collection comments ) {
        // Always yields the cmi.comments_from_lms key with an empty value, whatever collection is
        // passed.
        StringBuilder sb = new StringBuilder();
        sb.append( "&cmi.comments_from_lms=" );
        return sb.toString();
    }

    @Override
    public String interactionsParams( CMIRegistration reg, Collection inters ) {
        StringBuilder sb = new StringBuilder();
        String entry = reg.getEntry();
        // Interactions are written only when resuming, meaning the entry equals the RESUME value,
        // and only when a collection is given. In every other case the result is the empty string.
        if ( entry != null &&
             entry.equals( CMIEntry.RESUME.value() ) &&
             inters != null ) {
            Iterator it = inters.iterator();
            while ( it.hasNext() ) {
                CMIInteraction inter = (CMIInteraction) it.next();
                // Stored interaction numbers start at 1 and the emitted index starts at 0, so
                // interaction number 3 is written as cmi.interactions.2.id.
                int interNum = inter.getInteractionNumber().intValue() - 1;
                String id = inter.getInteractionID();
                sb.append( "&cmi.interactions." + interNum + ".id=" );
                sb.append( encodeValue( id ) );
                // Correct responses are indexed by iteration order from 0, not by any stored
                // number, and a null collection writes none.
                int correctNum = 0;
                Collection correctResponses = inter.getCorrectResponses();
                if ( correctResponses != null ) {
                    Iterator cRIt = inter.getCorrectResponses().iterator();
                    while ( cRIt.hasNext() ) {
                        CorrectResponse cR = (CorrectResponse) cRIt.next();
                        sb.append( "&cmi.interactions." + interNum + ".correct_responses." + correctNum + ".pattern=" );
                        sb.append( encodeValue( cR.getPattern() ) );
                        correctNum += 1;
                    }
                }

                Collection objectives = inter.getInteractionObjectives();
                if ( objectives != null ) {
                    // Objective references use the same scheme, so the second reference of
                    // interaction index 2 becomes cmi.interactions.2.objectives.1.id.
                    int ioNum = 0;
                    Iterator ioIt = objectives.iterator();
                    while ( ioIt.hasNext() ) {
                        InteractionObjective io = (InteractionObjective) ioIt.next();
                        String idRef = io.getObjectiveID();
                        sb.append( "&cmi.interactions." + interNum + ".objectives." + ioNum + ".id=" );
                        sb.append( encodeValue( idRef ) );
                        ioNum += 1;
                    }
                }
            }
        }
        return sb.toString();
    }

    @Override
    public String launchDataParams( ContentItem ci ) throws ScormException {
        // Launch data comes from the content item, and a null value is sent as empty.
        return
            "&cmi.launch_data=" +
            encodeValue(ci.getDataFromLms());
    }

    @Override
    public String studentDataParams( CMIRegistration reg, ContentItem ci )
            throws ScormException {
        // Mastery score, maximum time and time-limit action are taken from the content item, not
        // the registration, and a null field gives an empty value.
        return "&cmi.student_data.mastery_score=" +
                encodeValue( ci.getMasteryScore() ) +
                "&cmi.student_data.max_time_allowed=" +
                encodeValue( ci.getMaxTimeAllowed() ) +
                "&cmi.student_data.time_limit_action=" +
                encodeValue( ci.getTimeLimitAction() );
    }

    @Override
    public String objectivesParams( Collection objs ) {
        StringBuilder sb = new StringBuilder();
        // A null collection yields the empty string, so no objective keys are sent at all.
        if ( objs == null )
            return "";

        Iterator it = objs.iterator();
        while ( it.hasNext() ) {
            CMIObjective obj = (CMIObjective) it.next();
            // Objective numbers are one-based, so objective number 1 writes its keys under
            // cmi.objectives.0. Each objective always emits all five keys, with empty values for a
            // missing score or status.
            int i = obj.getObjectiveNumber().intValue() - 1;
            String id = obj.getInternalID();
            sb.append( "&cmi.objectives." + i + ".id=" );
            sb.append( encodeValue( id ) );
            sb.append( "&cmi.objectives." + i + ".score.raw=" );
            sb.append( encodeValue( obj.getScoreRaw() ) );
            sb.append( "&cmi.objectives." + i + ".score.min=" );
            sb.append( encodeValue( obj.getScoreMin() ) );
            sb.append( "&cmi.objectives." + i + ".score.max=" );
            sb.append( encodeValue( obj.getScoreMax() ) );
            sb.append( "&cmi.objectives." + i + ".status=" );
            sb.append( encodeValue( obj.getLessonStatus() ) );
        }
        return sb.toString();
    }

    @Override
    public String commentsParams( CMIRegistration reg, Collection comments ) {
        StringBuilder sb = new StringBuilder();
        String entry = reg.getEntry();        
        // Exactly one cmi.comments key is always produced. On resume with a non-empty collection
        // it carries only the first comment's text, and in every other case its value is empty.
        if ( entry != null && entry.equals( CMIEntry.RESUME.value() ) ) {
            if ( comments != null && comments.size() > 0 ) {
                Iterator it = comments.iterator();
                if ( it.hasNext() ) {
                    CMIComment comment = (CMIComment)it.next();
                    sb.append( "&cmi.comments=" );
                    sb.append( encodeValue( comment.getComment() ) );
                }
            } else {
                sb.append( "&cmi.comments=" );    
            }
        } else {
            sb.append( "&cmi.comments=" );
        }
        return sb.toString();
    }

    /**
     * Returns the value's toString text unchanged, with no escaping, and null becomes the empty
     * string. Because it is protected, a subclass can override it to change how values are
     * written.
     */
    protected String encodeValue( Object obj ) {
        if ( obj == null )
            return "";
        String value = obj.toString();
        return value;
    }
    

}
