/*
 * Models a gradable content activity. The JSON constructor runs the Activity2 parse and reads
 * dates, scores, attempt counts, sign-off flags, content info and the subscription. It then calls
 * parseDetails, so the actions list is filled before the two support checks run. Each check
 * combines an action id, the content format and its compatibility text with the device's screen
 * size name from AppshellConfiguration. The results are cached in fields read by isMobileSupported
 * and canSignOff. The three-argument constructor builds an instance without JSON and leaves those
 * cached flags false.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class Assessment extends Activity2 {
    private DateTimeValue startDate, endDate;
    private float masteryScore, learnerScore;
    /**
     * Each counter stays 0 when the JSON lacks it.
     */
    private int maxAttempts, learnerAttempts = 0, additionalAttempts = 0;
    /**
     * signedOff2 is this class's sign-off flag, separate from the private one in Activity2, and
     * the overriding isSignedOff returns it.
     */
    private boolean signedOff2, signOffRequired;
    @Expose
    private String contentContextId, subscriptionId;
    private ContentInfo contentInfo = null;
    /**
     * Results of the support checks, computed once at the end of the JSON constructor. They are
     * not recomputed if actions or contentInfo change later.
     */
    private boolean typeThreeSupported, typeSixSupported;
    public boolean evaluation = false;
    private boolean hasPin = false;
    @Expose
    private String label;
    @Expose
    private int totalAttempts;
    @Expose
    private double score;
    @Expose
    private double minScore;

    /**
     * Builds an assessment from ids only. Activity2's no-argument constructor runs, so title and
     * actions keep their defaults and isMobileSupported and canSignOff return false.
     */
    public Assessment(String subscriptionId, String contentContextId, int contentFormat) {
        this.subscriptionId = subscriptionId;
        this.contentContextId = contentContextId;
        contentInfo = new ContentInfo(contentFormat);
    }

    public boolean isMobileSupported() {
        return typeThreeSupported;
    }

    public boolean canSignOff() {
        return typeSixSupported;
    }

    public boolean isSignOffRequired() {
        return signOffRequired;
    }

    /**
     * True only if some action has id 6, the content format is known and the compatibility text
     * fits the screen size name. allDevices, or allDevice-responsive in any case, passes on any
     * screen. androidSmall and androidNormal need the same screen name. androidLargeAndAbove
     * accepts androidLarge or androidXLarge. Any other pairing, notCompatible included, stays
     * false. For example, text androidNormal on screen androidSmall gives false.
     */
    private boolean isSupportedTypeSix() {
        //needs an action with id 6 and content that fits this device
        boolean bRetVal = false;
        boolean foundAction = false;
        String IosCompatText = "";

        for (int i = 0; i < actions.size(); i++) {
            Action act = (Action)actions.get(i);
            if (act.getId() == 6) {
                foundAction = true;
            }
        }

        if (foundAction == false)
            return false;

        ContentInfo ci = contentInfo;
        if (ci != null && isKnownContentType(ci.getContentFormat()))
        {
            IosCompatText = ci.getIOSCompatibility();
            // A null text becomes empty, which matches no branch below, so the result stays false.
            if (IosCompatText == null)
                IosCompatText = "";
            AppshellConfiguration configuration=AppshellConfiguration.getInstance();
            String screenSizeF=configuration.getScreenSizeName(configuration.getActivity());

            if (IosCompatText.equals("notCompatible") && screenSizeF.equals(""))
            {
                bRetVal =false;
            }
            else if (IosCompatText.equals("allDevices") || IosCompatText.equalsIgnoreCase("allDevice-responsive"))
            {
                bRetVal = true;
            }
            else if (IosCompatText.equals("androidSmall") && screenSizeF.equals("androidSmall"))
            {
                // foundAction is true here, since the method returned earlier otherwise, so this
                // branch and the two like it give true whatever the content status is.
                if (ci.getContentStatus() == 0)
                    bRetVal = true;
                else
                    bRetVal = foundAction;
            }
            else if (IosCompatText.equals("androidNormal") && screenSizeF.equals("androidNormal"))
            {
                if (ci.getContentStatus() == 0)
                    bRetVal = true;
                else
                    bRetVal = foundAction;
            }
            else if (IosCompatText.equals("androidLargeAndAbove") && (screenSizeF.equals("androidLarge") || screenSizeF.equals("androidXLarge")))
            {
                if (ci.getContentStatus() == 0)
                    bRetVal = true;
                else
                    bRetVal = foundAction;
            }
        }

        return bRetVal;
    }

    /**
     * Same test as the type-six check but for action id 3, with one addition: content format 12
     * passes on any screen once the action is found, ignoring the compatibility text.
     */
    private boolean isSupportedTypeThree() {
        //needs an action with id 3 and content that fits this device
        boolean bRetVal = false;
        boolean foundAction = false;
        String IosCompatText = "";

        for (int i = 0; i < actions.size(); i++) {
            Action act = (Action)actions.get(i);
            if (act.getId() == 3) {
                foundAction = true;
            }
        }

        if (foundAction == false)
            return false;

        ContentInfo ci = contentInfo;

        if (ci != null && isKnownContentType(ci.getContentFormat()))
        {

            IosCompatText = ci.getIOSCompatibility();
            if (IosCompatText == null)
                IosCompatText = "";

            AppshellConfiguration configuration=AppshellConfiguration.getInstance();
            String screenSizeF=configuration.getScreenSizeName(configuration.getActivity());

            //content format 12 is always supported
            if (ci.getContentFormat() == 12) {
                return true;
            }

            if (IosCompatText.equals("notCompatible") && screenSizeF.equals(""))
            {
                bRetVal =false;
            }
            else if (IosCompatText.equals("allDevices") || IosCompatText.equalsIgnoreCase("allDevice-responsive"))
            {
                bRetVal = true;
            }
            else if (IosCompatText.equals("androidSmall") && screenSizeF.equals("androidSmall"))
            {
                if (ci.getContentStatus() == 0)
                    bRetVal = true;
                else
                    bRetVal = foundAction;
            }
            else if (IosCompatText.equals("androidNormal") && screenSizeF.equals("androidNormal"))
            {
                if (ci.getContentStatus() == 0)
                    bRetVal = true;
                else
                    bRetVal = foundAction;
            }
            else if (IosCompatText.equals("androidLargeAndAbove") && (screenSizeF.equals("androidLarge") || screenSizeF.equals("androidXLarge")))
            {
                if (ci.getContentStatus() == 0)
                    bRetVal = true;
                else
                    bRetVal = foundAction;
            }
        }

        return bRetVal;
    }

    /**
     * Accepts formats 0, 1, 3, 7, 8, 11, 12 and 13. Any other value, such as 5, makes both support
     * checks return false.
     */
    public boolean isKnownContentType(int contentFormat) {
        return (contentFormat == 3 || contentFormat == 7 ||
                contentFormat == 8 || contentFormat == 0 ||
                contentFormat == 11 || contentFormat == 3 ||
                contentFormat == 12 || contentFormat == 13 || contentFormat == 1);
    }

    public double getMinScore() { return minScore; }
    public int getTotalAttempts() { return totalAttempts; }
    public void setEvaluation(boolean b) { evaluation = b; }
    public void setLabel(String l) { label = l; }
    public void setMinScore(double s) { minScore = s; }
    public void setTotalAttempts(int n) { totalAttempts = n; }
    public int getMaxAttempts() { return maxAttempts; }
    public void setScore(double n) { score = n; }
    public double getScore() { return score; }
    /**
     * Callers on an Assessment get signedOff2, set in the JSON constructor below, rather than the
     * flag parseDetails sets.
     */
    @Override
    public boolean isSignedOff() { return signedOff2; }
    public int getAdditionalAttempts() { return additionalAttempts; }
    public int getUsedAttempts() { return learnerAttempts; }
    public boolean isEvaluation() { return evaluation; }
    public String getSubscriptionId() { return subscriptionId; }
    public String getContentContextId() { return contentContextId; }
    public ContentInfo getContentInfo() { return contentInfo; }
    public String getLabel() { return label; }

    public Assessment(JSONObject json) {
        super(json);

        // Chooses between two key spellings for the scores: learnerScore and masteryScore when
        // initialized, score and mastryScore otherwise.
        boolean initialized = AppshellConfiguration.getInstance().getInitialized();

        try {
            JSONObject startDateO = (JSONObject)JsonHelper.getValue("startDate", json);
            if (startDateO != null) {
                startDate = new DateTimeValue(startDateO);
            }

            JSONObject endDateO = (JSONObject)JsonHelper.getValue("endDate", json);
            if (endDateO != null) {
                endDate = new DateTimeValue(endDateO);
            }

            // A score may arrive as Integer or Double, and either becomes float. For example,
            // Integer 80 gives 80.0f and Double 72.5 gives 72.5f.
            Object learnerScoreO = JsonHelper.getValue(initialized ? "learnerScore" : "score", json);
            if (learnerScoreO != null) {
                if (learnerScoreO instanceof Integer)
                    learnerScore = (Integer)learnerScoreO;
                else
                    learnerScore = ((Double)learnerScoreO).floatValue();
            }

            Object masteryScoreO = JsonHelper.getValue(initialized ? "masteryScore" : "mastryScore", json);
            if (masteryScoreO != null) {
                // The chained cast unboxes the Integer and then widens the int to float.
                if (masteryScoreO instanceof Integer)
                    masteryScore = (float)(int)(Integer)masteryScoreO;
                else
                    masteryScore = ((Double)masteryScoreO).floatValue();
            }

            Object learnerAttemptsO = JsonHelper.getValue("learnerAttempts", json);
            if (learnerAttemptsO != null) {
                learnerAttempts = (Integer)learnerAttemptsO;
            }

            Object maxAttemptsO = JsonHelper.getValue("maxAttempts", json);
            if (maxAttemptsO != null) {
                maxAttempts = (Integer)maxAttemptsO;
            }

            Object additionalAttemptsO = JsonHelper.getValue("additionalAttempts", json);
            if (additionalAttemptsO != null) {
                additionalAttempts = (Integer)additionalAttemptsO;
            }

            Object signedOffO = JsonHelper.getValue("signedOff", json);
            if (signedOffO != null) {
                signedOff2 = (Boolean)signedOffO;
            }

            Object signOffRequiredO = JsonHelper.getValue("signOffRequired", json);
            if (signOffRequiredO != null) {
                signOffRequired = (Boolean)signOffRequiredO;
            }

            // Takes the JSON value as is, null included, replacing whatever was there.
            contentContextId = (String)JsonHelper.getValue("contentContextId", json);

            Object contentInfoO =JsonHelper.getValue("contentInfo", json);
            if (contentInfoO != null) {
                // Replaces the null default. Without contentInfo, both support checks return false
                // even after finding their action.
                contentInfo = new ContentInfo((JSONObject) contentInfoO);
            }

            subscriptionId = (String)JsonHelper.getValue("subscriptionId", json);

            Object hasPinO = JsonHelper.getValue("hasPin", json);
            if(hasPinO != null) {
                hasPin = (Boolean)hasPinO;
            }

            // Must come before the two checks below, which read the actions list this call fills.
            parseDetails(json);

            // A JSONException in any earlier step skips both assignments and leaves the flags
            // false.
            typeThreeSupported = isSupportedTypeThree();
            typeSixSupported = isSupportedTypeSix();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    } //Assessment() ctor
}
