package app.scorm.cmi;

import com.garrinix.model.CMIInteraction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.LocalIdGenerator;

public class InteractionMerger 
extends ValueHolder {
	
	public InteractionMerger(Object initialValue) {
		super(initialValue);
	}

	/**
	 * The index is keyed by interaction number. If two existing records share a number, the later
	 * one wins.
	 */
	private Map indexInteractions(Collection existingInteractions) {
		
		Map allInteractions = new HashMap();
		
		for (Iterator i = existingInteractions.iterator(); i.hasNext();) {
			
			CMIInteraction interaction = (CMIInteraction)i.next();
			
			allInteractions.put(interaction.getInteractionNumber(), interaction);
		}
		
		return allInteractions;
	}
	
	/**
	 * Builds a new list in the existing order. A matching record is replaced by the new object at
	 * the same position, and the new object keeps the old local id, object id, creation date and
	 * last sync date.
	 */
	public Object merge(Object newValue) {
		
		if (newValue == null) {
			return (value);
		}
		
		Collection existingInteractions = (Collection)value;
		Collection newInteractions = (Collection)newValue;
		
		if (existingInteractions == null) {
			existingInteractions = new ArrayList();
		}
		
		Map allInteractions = indexInteractions(existingInteractions);
		
		List orderedInteractions = new ArrayList();

		for (Iterator i = existingInteractions.iterator(); i.hasNext();) {
			CMIInteraction interaction = (CMIInteraction)i.next();
			orderedInteractions.add(interaction);
		}
		
		for (Iterator i = newInteractions.iterator(); i.hasNext();) {
			
			CMIInteraction newInteraction = (CMIInteraction)i.next();
			
			BigInteger interactionNumber = newInteraction.getInteractionNumber();
			
			// By default a record goes at the end.
			int orderedPosition = orderedInteractions.size();
			
			if (allInteractions.containsKey(interactionNumber)) {
				// we already have an interaction record ... 
				orderedPosition = orderedInteractions.indexOf(allInteractions.get(interactionNumber));
				// The old index is read before removal, so the replacement lands where the old
				// record was.
				orderedInteractions.remove(allInteractions.get(interactionNumber));
				
				CMIInteraction oldInteraction = (CMIInteraction)allInteractions.get(interactionNumber);
				
				newInteraction.setInteractionLocalId(oldInteraction.getInteractionLocalId());
				newInteraction.setSabaObjectID(oldInteraction.getSabaObjectID());
				newInteraction.setCreatedOn(oldInteraction.getCreatedOn());
				newInteraction.setUpdatedOn(new Date());
				newInteraction.setLastSynchronizedOn(oldInteraction.getLastSynchronizedOn());
				allInteractions.put(interactionNumber, newInteraction);
			} else {
				// interaction not seen before: give it a new local id
				newInteraction.setInteractionLocalId(LocalIdGenerator.generate("intrc"));
				newInteraction.setCreatedOn(new Date());
				newInteraction.setUpdatedOn(newInteraction.getCreatedOn());
			}

			// If no date is given, we use the update date of the record.
			if(newInteraction.getDate() == null) {
				newInteraction.setDate(newInteraction.getUpdatedOn());
			}
			newInteraction.setSynchronized(false);
			
			// put the new interaction back into the collection in the 
			// position the old one came from, if it came from anywhere.
			// if the interaction is new, put it on the end.
			orderedInteractions.add(orderedPosition, newInteraction);
		}
		
		return (orderedInteractions);

	}

}
