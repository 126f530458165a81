/*
 * Parses the XML command posted by content once, in the constructor, and answers each
 * CmiDataSource query with XPath lookups through XmlQuery against the resulting root element. The
 * paths walk a fixed shape under /command/b: c nodes named by their text group values, e nodes
 * named by their text hold the value in a v child, and a nodes hold numbered i items for arrays.
 * Each getter turns the text it finds into model objects and maps vocabulary through
 * ScormVocabulary. Most getters cache their result in a field, so later calls return the same
 * object. Failures are rethrown as ScormException, and several getters clear their cache first so
 * that a later call retries.
 */
package app.scorm.cmi;

import com.garrinix.anywhere.player.model.CommentFrom;
import com.garrinix.model.CMIComment;
import com.garrinix.model.CMIInteraction;
import com.garrinix.model.CMIObjective;
import com.garrinix.model.CMIPreference;
import com.garrinix.model.CMIRegistration;
import com.garrinix.model.CMISession;
import com.garrinix.model.CorrectResponse;
import com.garrinix.model.InteractionObjective;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.course.DateTimeValue;

import app.scorm.exception.ScormException;
import app.util.StringChecks;
import app.util.StringDecoder;
import app.xml.XmlQuery;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 * Reads CMI data from the XML command posted by the content.
 */
public class CmiXmlReader implements CmiDataSource {
    /**
     * Root element of the parsed command; parseDocument sets it once and every query starts from
     * it.
     */
    private Element document;
    private String xml;
    
    /**
     * Cached results, null until the matching getter first succeeds; a getter that finds its cache
     * set returns it without reading the document again.
     */
    private CMIRegistration registration = null;
    private List interactions = null;
    private CMIPreference preference = null;
    private CMISession session = null;
    private List objectives = null;
    private List comments = null;
    
    public CmiXmlReader( String xmlData ) throws ScormException {
        xml = xmlData;
        parseDocument();
    }
    
    /**
     * XPath positions start at 1, so both indexes are shifted; interaction 0, response 1 selects
     * .../a/i[1]/c[text()='correct_responses']/a/i[2]/e/v/text(). The value is taken from the
     * item's e node whatever key that node carries.
     */
    private String correctResponsePath( int interactionNo, int responseNo ) {
        return "/command/b/c[text()='cmi']" +
                "/c[text()='interactions']" +
                "/a/i[" + ( interactionNo + 1 ) + "]" +
                "/c[text()='correct_responses']" +
                "/a/i[" + ( responseNo + 1 ) + "]" +
                "/e/v/text()";
    }

    /**
     * Same scheme as correctResponsePath, applied to the objective references inside one
     * interaction.
     */
    private String interactionObjectivePath( int interactionNo, int objectiveNo ) {
        return "/command/b/c[text()='cmi']" +
                "/c[text()='interactions']" +
                "/a/i[" + ( interactionNo + 1 ) + "]" +
                "/c[text()='objectives']" +
                "/a/i[" + ( objectiveNo + 1 ) + "]" +
                "/e/v/text()";
    }
    
    /**
     * Shifts the zero-based index to XPath's one-based position and appends the caller's relative
     * key path.
     */
    private String interactionPath( int index, String key ) {
        return "/command/b/c[text()='cmi']" +
                "/c[text()='interactions']" +
                "/a/i[" + ( index + 1 ) + "]/" +
                key;
    }
    
    /**
     * Same as interactionPath, applied to the top-level objectives array.
     */
    private String objectivePath( int index, String key ) {
        return "/command/b/c[text()='cmi']" +
                "/c[text()='objectives']" +
                "/a/i[" + ( index + 1 ) + "]/" +
                key;
    }
    
    private void parseDocument() throws ScormException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // External general and parameter entities are switched off before parsing. If the
            // parser rejects either feature, the ParserConfigurationException is swallowed and
            // parsing still goes ahead.
            try {
                // Keep the parser from loading external entities
                factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            } catch ( ParserConfigurationException ex ) {
                // not supported by this parser
            }
            // Any parse failure is printed and wrapped in ScormException, which makes the
            // constructor fail.
            document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch ( Exception ex ) {
            ex.printStackTrace();
            throw new ScormException( "_Unable to construct a document from request.", ex);
        }
    }

    /**
     * Blank or missing text maps to null rather than zero. Text that is not a number throws
     * NumberFormatException, which the getters catch as a plain Exception.
     */
    private BigDecimal toBigDecimal( String value ) {
        return StringChecks.hasText( value ) ? new BigDecimal( value ) : null;
    }

    /**
     * Same null rule as toBigDecimal, used for whole numbers such as the preference text value.
     */
    private BigInteger toBigInteger( String value ) {
        return StringChecks.hasText( value ) ? new BigInteger( value ) : null;
    }

    /**
     * Callers apply this to the text nodes under an array node to decide how many item positions
     * to probe.
     */
    private int countNodes( String xpath ) throws SAXException {
        return XmlQuery.countNodes( document, xpath );
    }

    /**
     * A missing node yields the empty string, so callers test results with StringChecks.hasText
     * rather than for null.
     */
    private String getNodeText( String xpath ) throws SAXException {
        Node node = XmlQuery.selectNode( document, xpath );
        return node != null ? node.getNodeValue() : "";
    }
    
    /**
     * Reads a clock-style duration by prefixing the epoch date and parsing it in UTC, so the
     * result is the elapsed milliseconds; 01:02:03 gives 3,723,000. Null, empty or unparseable
     * input yields 0, and the unparseable case prints the stack trace first.
     */
    private long parseTimeMillis( String time ) {
        if( time != null && ! time.equals( "" ) ) {
            DateFormat sdf = DateTimeValue.createFormat( "yyyy-MM-dd HH:mm:ss" );
            sdf.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
            try {
                return sdf.parse( "1970-01-01 " + time ).getTime();
            } catch ( ParseException ex ) {
                ex.printStackTrace();
            }
        }
        return 0;
    }
    
    @Override
    public List getObjectives() throws ScormException {
        if ( objectives != null ) return objectives;
        try{
            String objectiveId, objectiveStatus, objectiveMax, objectiveMin, objectiveRaw;
            objectives = new ArrayList();
            // The number of text nodes directly under the objectives array is used as the number
            // of positions to probe. Positions with no values are skipped below.
            int numberObjectives = countNodes( "/command/b/c[text()='cmi']" +
                    "/c[text()='objectives']" +
                    "/a/text()");
            for ( int i = 0; i < numberObjectives; i++ ) {
                objectiveId = getNodeText( objectivePath( i, "e[text()='id']/v/text()"));
                objectiveStatus= getNodeText( objectivePath( i, "e[text()='status']/v/text()"));                
                objectiveMax = getNodeText( objectivePath( i, "c[text()='score']/e[text()='max']/v/text()"));
                objectiveMin = getNodeText( objectivePath( i, "c[text()='score']/e[text()='min']/v/text()"));
                objectiveRaw = getNodeText( objectivePath( i, "c[text()='score']/e[text()='raw']/v/text()"));
                // An objective is kept if any of its five values has text. A kept objective keeps
                // its position as its number, so with positions 1 and 3 filled the numbers are 1
                // and 3, not 1 and 2.
                boolean objectiveExists =
                        StringChecks.hasText( objectiveId ) ||
                        StringChecks.hasText( objectiveStatus ) ||
                        StringChecks.hasText( objectiveRaw ) ||
                        StringChecks.hasText( objectiveMax ) ||
                        StringChecks.hasText( objectiveMin );
                if ( objectiveExists ) {
                    CMIObjective obj = new CMIObjective();
                    // A missing id is stored as the empty string from getNodeText, while missing
                    // scores become null.
                    obj.setInternalID( objectiveId );                  
                    obj.setScoreMax( toBigDecimal( objectiveMax ) );
                    obj.setScoreMin( toBigDecimal( objectiveMin ) );
                    obj.setScoreRaw( toBigDecimal( objectiveRaw ) );
                    obj.setLessonStatus( ScormVocabulary.lookupLessonStatus( objectiveStatus ) );
                    obj.setObjectiveNumber( BigInteger.valueOf( i + 1 ) );
                    objectives.add(obj);
                }
            }
        } catch ( Exception ex ) {
            // The partly built list is dropped so the next call parses again, and only the
            // exception's message is carried into the ScormException.
            objectives = null;
            throw new ScormException( ex.getMessage() );
        }
        return objectives;
    }

    @Override
    public CMIPreference getPreference() throws ScormException {
        // When no preference value is present nothing is cached, so each call in that case queries
        // again.
        if ( preference != null ) return preference;
        try {            
            String audio = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='student_preference']" +
                    "/e[text()='audio']/v/text()");
            String language  = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='student_preference']" +
                    "/e[text()='language']/v/text()");
            String speed = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='student_preference']" +
                    "/e[text()='speed']/v/text()");
            String text = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='student_preference']" +
                    "/e[text()='text']/v/text()");
            boolean prefExists =
                    StringChecks.hasText( audio )    ||
                    StringChecks.hasText( language ) ||
                    StringChecks.hasText( speed )    ||
                    StringChecks.hasText( text );
            // Returns null, not an empty preference, when all four values are blank.
            if ( ! prefExists )
                return null;
            preference = new CMIPreference();
            // Audio and speed become decimals, text becomes a whole number and language stays a
            // string. A non-numeric value fails the whole call with ScormException.
            preference.setAudio( toBigDecimal( audio ) );
            preference.setLanguage( language );
            preference.setSpeed( toBigDecimal( speed ) );
            preference.setText( toBigInteger( text ) );
        } catch ( Exception ex ) {
            throw new ScormException( ex.getMessage() );
        }
        return preference;
    }

    @Override
    public CMIRegistration getRegistration() throws ScormException {
        if ( registration != null ) return registration;
        // The registration is assigned before the queries and reset to null on failure, so only a
        // complete one stays cached.
        registration = new CMIRegistration();
        try {
            String lessonStatus = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/e[text()='lesson_status']/v/text()");
            String lessonLocation = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/e[text()='lesson_location']/v/text()");
            String exit = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/e[text()='exit']/v/text()");
            String rawScore = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/c[text()='score']" +
                    "/e[text()='raw']/v/text()");
            String maxScore  = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/c[text()='score']" +
                    "/e[text()='max']/v/text()");
            String minScore = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/c[text()='score']" +
                    "/e[text()='min']/v/text()");
            String sessionTime = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/e[text()='session_time']/v/text()");
            String suspendData = getNodeText( "/command/b/c[text()='cmi']" +
                    "/e[text()='suspend_data']/v/text()");

            registration.setLessonLocation( lessonLocation );
            // If the status lookup returns null, toUpperCase throws and the call fails with
            // ScormException.
            registration.setLessonStatus( 
                    ScormVocabulary.lookupLessonStatus( lessonStatus ).toUpperCase() );
            // An exit value that the vocabulary does not map is stored as BLANK.
            String exitValue = ScormVocabulary.lookupExit( exit );
            if ( exitValue == null )
                exitValue = "BLANK";
            registration.setExit( exitValue );
            registration.setScoreMax( toBigDecimal( maxScore ) );
            registration.setScoreRaw( toBigDecimal( rawScore ) );
            registration.setScoreMin( toBigDecimal( minScore ) );
            // Total time is always set to 0 here, whatever session time was posted.
            registration.setTotalTime( 0 );

            // Suspend data is stored as read, and absent data becomes the empty string.
            registration.setSuspendData( suspendData );
        } catch ( Exception ex ) {
            registration = null;
            throw new ScormException( ex.getMessage() );
        }
        return registration;
    }
        
    /**
     * Checks whether the posted command contains a suspend_data element.
     * 
     * @return true if a suspend_data element is present.
     */
    @Override
    public boolean hasSuspendData() throws ScormException {        
        // Tests only that the element exists, so an element with an empty value still counts.
        // Nothing is cached, so the query runs on each call, and a SAX error is wrapped together
        // with its cause.
        try {
            Node suspendNode = XmlQuery.selectNode( document,
                    "/command/b/c[text()='cmi']/e[text()='suspend_data']" );
            return suspendNode != null;
        } catch( SAXException ex ) {
            ex.printStackTrace();
            throw new ScormException( ex );
        }
    }

    @Override
    public String getNavigation() throws ScormException {
        try {
            // The navigation code is the text of the n element. Any failure in reading or mapping
            // it becomes ScormException, and the result is not cached.
            String nav = getNodeText( "/command/n/text()" );
            return ScormMethod.fromCode( nav ).toString();
        } catch ( Exception ex ) {
            throw new ScormException( ex.getMessage() );
        }
    }

    @Override
    public List getComments() throws ScormException {
        if ( comments != null ) return comments;
        try {
            // At most one comment is produced, from the single comments element, numbered 1 and
            // marked as coming from the content. Blank text gives an empty list.
            comments = new ArrayList();
            CMIComment comment = new CMIComment();
            String commentText = getNodeText( "/command/b/c[text()='cmi']" +
                    "/e[text()='comments']/v/text()" );
            if ( StringChecks.hasText( commentText ) ) {
                comment.setComment( getNodeText( "/command/b/c[text()='cmi']" +
                        "/e[text()='comments']/v/text()" ) );
                comment.setCommentNumber( new BigInteger( "1" ) );
                comment.setCommentFrom( CommentFrom.CONTENT.toString() );
                comment.setLocation( null );
                comments.add(comment);
            }
        } catch ( Exception ex ) {
            throw new ScormException( ex.getMessage() );
        }
        return comments;
    }
    
    @Override
    public List getInteractions() throws ScormException {
        if ( interactions != null ) return interactions;

        // The list is assigned before the queries and reset to null on failure so that a later
        // call parses again.
        interactions = new ArrayList();
        try {
            String questionText;
            String interactionID, interactionTime, interactionType, interactionResponse, interactionResult, 
                interactionLatency, interactionWeight, interactionCorrectResponse;
            String nextText;
            int interactionNo;
            // As in getObjectives, the text nodes under the interactions array set how many
            // positions are probed.
            int numberInteractions = countNodes("/command/b/c[text()='cmi']" +
                    "/c[text()='interactions']/a/text()");

            for ( int i = 0; i < numberInteractions; i++ ) {
                // Kept interactions are numbered by position, so skipped empty positions leave
                // gaps in the numbering.
                interactionNo = i + 1;
                interactionID = getNodeText( interactionPath( i, "e[text()='id']/v/text()"));
                interactionTime = getNodeText( interactionPath( i, "e[text()='time']/v/text()"));
                interactionType = getNodeText( interactionPath( i, "e[text()='type']/v/text()"));
                interactionResponse = getNodeText( interactionPath( i, "e[text()='student_response']/v/text()"));
                interactionResult = getNodeText( interactionPath( i, "e[text()='result']/v/text()"));
                interactionLatency = getNodeText( interactionPath( i, "e[text()='latency']/v/text()"));
                nextText = getNodeText( interactionPath( i, "e[text()='text']/v/text()"));
                interactionWeight = getNodeText( interactionPath( i, "e[text()='weighting']/v/text()"));

                questionText = "";
                // The text is decoded once and then unescaped at most twice more while
                // StringDecoder still reports it as encoded, so at most three passes are made.
                if ( StringChecks.hasText( nextText ) ) {
                    questionText = StringDecoder.decode( nextText );
                    int count = 0;
                    // Try to find the double-encoded string and decode it...
                    while ( 
                            StringDecoder.isEncoded( questionText )
                            && count < 2 ) {
                        questionText = StringDecoder.unescape( questionText );
                        count += 1;
                    }
                }
                // A student response is decoded the same way, and a blank response is normalised
                // to the empty string.
                if ( StringChecks.hasText( interactionResponse ) ) {
                    interactionResponse = StringDecoder.decode( interactionResponse );
                    int count = 0;
                    // Same for the double-encoded student response
                    while ( StringDecoder.isEncoded( interactionResponse )
                            && count < 2 ) {
                        interactionResponse = StringDecoder.unescape( interactionResponse );
                        count += 1;
                    }
                } else {
                    interactionResponse = "";
                }

                int numResponses = countNodes( interactionPath( i, "c[text()='correct_responses']/a/text()" ) );

                // Patterns are collected first and decoded in a second pass over the same list;
                // setting the entry back stores the same object with its updated pattern.
                List correctResponses = new ArrayList();

                // Load the correct responses
                for ( int j = 0; j < numResponses; j++ ) {
                    interactionCorrectResponse = getNodeText( correctResponsePath( i, j ) );
                    CorrectResponse response = new CorrectResponse();
                    response.setPattern(interactionCorrectResponse);
                    correctResponses.add(response);
                }

                // Try to find the double-encoded responses...
                for ( int j = 0; j < numResponses; j++ ) {
                    CorrectResponse response = (CorrectResponse) correctResponses.get(j);
                    String pattern = response.getPattern();
                    if ( StringChecks.hasText( pattern ) ) {
                        pattern = StringDecoder.decode( pattern );
                        int count = 0;
                        while ( StringDecoder.isEncoded( pattern )
                                && count < 2 ) {
                            pattern = StringDecoder.unescape( pattern );
                            count += 1;
                        }
                    }
                    response.setPattern( pattern );
                    correctResponses.set( j, response );
                }

                // This local list shadows the objectives field and holds only this interaction's
                // objective references.
                List objectives = new ArrayList();
                int numObjectives = countNodes( interactionPath( i, "c[text()='objectives']/a/text()" ) );
                for ( int j = 0; j < numObjectives; j++ ) {
                    InteractionObjective objective = new InteractionObjective();
                    objective.setObjectiveID( getNodeText( interactionObjectivePath( i, j ) ) );
                    objectives.add( objective );
                }

                // An interaction is kept if any value has text or it has at least one correct
                // response. Objective references alone do not keep it.
                boolean interactionExists =
                        StringChecks.hasText( interactionID )       ||
                        StringChecks.hasText( interactionTime )     ||
                        StringChecks.hasText( interactionType )     ||
                        StringChecks.hasText( interactionResult )   ||
                        StringChecks.hasText( interactionLatency )  ||
                        StringChecks.hasText( questionText )        ||
                        StringChecks.hasText( interactionWeight )   ||
                        StringChecks.hasText( interactionResponse ) ||
                        correctResponses.size() > 0;

                if ( interactionExists ) {

                    BigDecimal weight = null;
                    String type = null;
                    if ( StringChecks.hasText( interactionType ) ) {
                        type = ScormVocabulary.lookupInteraction( interactionType );
                    }
                    // A non-numeric weighting is printed and left null instead of failing the
                    // whole call.
                    if ( StringChecks.hasText( interactionWeight ) ) {
                        try {
                            weight = toBigDecimal( interactionWeight );
                        } catch ( NumberFormatException ex ) {
                            ex.printStackTrace();
                        }
                    }

                    CMIInteraction inter = new CMIInteraction();
                    inter.setInteractionID( interactionID );
                    inter.setInteractionNumber( BigInteger.valueOf( interactionNo ) );
                    inter.setInteractionType( type );
                    inter.setWeighting( weight );
                    inter.setTime( interactionTime );
                    inter.setCorrectResponses( correctResponses );
                    inter.setStudentResponse( interactionResponse );
                    inter.setInteractionObjectives( objectives );
                    // The result text is stored through the vocabulary lookup and, when it also
                    // parses as a number, as a numeric value; a non-numeric result leaves the
                    // numeric value unset.
                    inter.setResultEnum( ScormVocabulary.lookupResult( interactionResult ) );
                    try {
                        inter.setResultValue( new BigDecimal( interactionResult ) );
                    } catch ( Exception ex ) {
                        // ignore
                    }
                    // Latency uses the same duration parsing and is narrowed to int, so 00:00:12
                    // gives 12000.
                    inter.setLatency( (int) parseTimeMillis( interactionLatency ) );
                    inter.setQuestionText( questionText );
                    interactions.add(inter);
                }
            }
        } catch ( Exception ex ) {
            interactions = null;
            ex.printStackTrace();
            throw new ScormException( ex.getMessage() );
        }
        return interactions;
    }

    @Override
    public CMISession getSession() throws ScormException {
        if ( session != null ) return session;
        // The session is assigned before the queries and reset to null on failure, so only a
        // complete session is cached.
        session = new CMISession();
        try {
            String lessonStatus = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/e[text()='lesson_status']/v/text()");
            String rawScore = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/c[text()='score']" +
                    "/e[text()='raw']/v/text()");
            String maxScore = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/c[text()='score']" +
                    "/e[text()='max']/v/text()");
            String minScore = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/c[text()='score']" +
                    "/e[text()='min']/v/text()");
            String sessionTime = getNodeText( "/command/b/c[text()='cmi']" +
                    "/c[text()='core']" +
                    "/e[text()='session_time']/v/text()");
            // As in getRegistration, the looked-up status is uppercased, so a null lookup fails
            // the call.
            session.setLessonStatus( ScormVocabulary.lookupLessonStatus( lessonStatus ).toUpperCase() );
            session.setScoreMax( toBigDecimal( maxScore ) );
            session.setScoreRaw( toBigDecimal( rawScore ) );
            session.setScoreMin( toBigDecimal( minScore ) );
            // Session time is set only when a value was posted; otherwise the session keeps the
            // time it was created with.
            if ( ! "".equals(sessionTime) )
                session.setTime( parseTimeMillis( sessionTime ) );
        } catch ( Exception ex ) {
            session = null;
            throw new ScormException( ex.getMessage() );
        }
        return session;
    }
}
