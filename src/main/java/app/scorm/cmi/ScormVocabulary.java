/*
 * Translates abbreviated or full CMI vocabulary words into the canonical values of the model
 * enums. Each lookup reduces the key to its lower-cased first letter and reads that letter in a
 * per-vocabulary table filled once by the static block. So "Suspend" and "s" both give the suspend
 * exit value. Tables are independent, so one letter means different things in each: "c" is
 * completed as a lesson status but choice as an interaction type. A null key, or a letter absent
 * from the table, yields null.
 */
package app.scorm.cmi;

import com.garrinix.anywhere.player.model.CMIEntry;
import com.garrinix.anywhere.player.model.CMIExit;
import com.garrinix.anywhere.player.model.CompletionStatus;
import com.garrinix.anywhere.player.model.InteractionType;
import com.garrinix.anywhere.player.model.LessonStatus;
import com.garrinix.anywhere.player.model.ResultEnum;
import com.garrinix.anywhere.player.model.SuccessStatus;

import java.util.HashMap;

public abstract class ScormVocabulary {
	
	private static HashMap exitTypes = new HashMap();

	private static HashMap entryTypes = new HashMap();
	
	private static HashMap lessonStatuses = new HashMap();
	
	private static HashMap interactionTypes = new HashMap();
	
	private static HashMap resultTypes = new HashMap();
	
	private static HashMap completionStatuses = new HashMap();
	
	private static HashMap successStatuses = new HashMap();
	
	static {
		// Exit letters cover timeout, suspend and logout; a suspend exit later drives a resume
		// entry in RegistrationMerger.
		exitTypes.put("t", CMIExit.TIME_OUT.value());
		exitTypes.put("s", CMIExit.SUSPEND.value());
		exitTypes.put("l", CMIExit.LOGOUT.value());
		
		entryTypes.put("a", CMIEntry.AB_INITIO.value());
		entryTypes.put("r", CMIEntry.RESUME.value());
		
		lessonStatuses.put("p", LessonStatus.PASSED.value());
		lessonStatuses.put("f", LessonStatus.FAILED.value());
		lessonStatuses.put("c", LessonStatus.COMPLETED.value());
		lessonStatuses.put("i", LessonStatus.INCOMPLETE.value());
		lessonStatuses.put("b", LessonStatus.BROWSED.value());
		lessonStatuses.put("n", LessonStatus.NOT_ATTEMPTED.value());
		
		// Letters follow the first letter of each type name, except long fill-in, which would
		// collide with likert on "l" and uses "i" instead.
		interactionTypes.put("l", InteractionType.LIKERT.value());
		interactionTypes.put("i", InteractionType.LONG_FILL_IN.value());
		interactionTypes.put("c", InteractionType.CHOICE.value());
		interactionTypes.put("f", InteractionType.FILL_IN.value());
		interactionTypes.put("m", InteractionType.MATCHING.value());
		interactionTypes.put("n", InteractionType.NUMERIC.value());
		interactionTypes.put("p", InteractionType.PERFORMANCE.value());
		interactionTypes.put("s", InteractionType.SEQUENCING.value());
		interactionTypes.put("t", InteractionType.TRUE_FALSE.value());
		interactionTypes.put("o", InteractionType.OTHER.value());
		
		resultTypes.put("c", ResultEnum.CORRECT.value());
		resultTypes.put("i", ResultEnum.INCORRECT.value());
		resultTypes.put("n", ResultEnum.NEUTRAL.value());
		resultTypes.put("u", ResultEnum.UNANTICIPATED.value());
		resultTypes.put("w", ResultEnum.WRONG.value());
		
		completionStatuses.put("c", CompletionStatus.COMPLETED.value());
		completionStatuses.put("i", CompletionStatus.INCOMPLETE.value());
		completionStatuses.put("u", CompletionStatus.UNKNOWN.value());
		
		successStatuses.put("p", SuccessStatus.PASSED.value());
		successStatuses.put("f", SuccessStatus.FAILED.value());
		successStatuses.put("u", SuccessStatus.UNKNOWN.value());
	}

	public static String normalizeKey(String key) {
		
		String encodedString = null;
		// Only the first character counts: "timeout", "Time" and "t" all give "t", and a null key
		// gives null.
		if ((key != null) && (key.length() > 0)) {
			encodedString = new String("" + key.toLowerCase().charAt(0));
			
			if ("long-fill-in".equals(key.toLowerCase())) {
				// special case - long fill in encodes a bit differently.
				encodedString = "i";
			}
		}
		
		return encodedString;
	}
	
	public static String lookupExit(String key) {
		
		String encodedString = normalizeKey(key);

		// A letter with no entry, such as "x", returns null because HashMap.get finds nothing.
		return (encodedString == null ? null : (String)exitTypes.get(encodedString));
	}
	
	public static String lookupResult(String key) {
		
		String encodedString = normalizeKey(key);
		
		return (encodedString == null ? null : (String)resultTypes.get(encodedString));
	}
	
	public static String lookupInteraction(String key) {
		String encodedString = null;
		
		// special case - long fill in encodes a bit differently.
		if ((key != null) && key.toLowerCase().equals("long-fill-in")) {
			return InteractionType.LONG_FILL_IN.value();
		}
		
		encodedString = normalizeKey(key);
		
		return (encodedString == null ? null : (String)interactionTypes.get(encodedString));
	}
	
	public static String lookupLessonStatus(String key) {
		
		String encodedString = normalizeKey(key);

		return (encodedString == null ? null : (String)lessonStatuses.get(encodedString));
	}
}
