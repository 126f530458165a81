/*
 * Merges incoming CMIObjective records into a new ordered list copied from the held objectives,
 * keyed by internal id plus objective number. A matching incoming objective takes over the old
 * one's slot in the list, inheriting its local id, creation time and object id. An unmatched one
 * gets a fresh local id and timestamps and goes at the end. Every merged record is marked
 * unsynchronized. A null incoming value returns the held collection unchanged.
 */
package app.scorm.cmi;

import com.garrinix.model.CMIObjective;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.LocalIdGenerator;

public class ObjectiveMerger 
extends ValueHolder {

	public ObjectiveMerger(Object initialValue) {
		super(initialValue);
	}
	
	private void addNewObjective(
			List objectives, 
			CMIObjective newObjective) {
		
		newObjective.setObjectiveLocalId(LocalIdGenerator.generate("aiobj"));
		newObjective.setCreatedOn(new Date());
		newObjective.setUpdatedOn(newObjective.getCreatedOn());
		newObjective.setSynchronized(false);
		
		objectives.add(newObjective);		
	}
	
	private String objectiveKey(CMIObjective objective) {
		// Objectives match only when both the internal id and the objective number agree.
		return objective.getInternalID() + "{sep}" + objective.getObjectiveNumber();
	}
	
	private Map indexObjectives(Collection existingObjectives) {
		Map objectives = new HashMap();
		
		for (Iterator i = existingObjectives.iterator(); i.hasNext();) {
			CMIObjective objective = (CMIObjective)i.next();
			objectives.put(objectiveKey(objective), objective);
		}
		
		return (objectives);
	}
	
	private void replaceObjective(
			List objectives,
			CMIObjective oldObjective,
			CMIObjective newObjective) {
		
		// The position is read before removal so the replacement lands in the same slot; an old
		// objective at index 1 of [A,B,C] gives [A,B',C].
		int objectivePosition = objectives.indexOf(oldObjective);
		
		newObjective.setObjectiveLocalId(oldObjective.getObjectiveLocalId());
		newObjective.setCreatedOn(oldObjective.getCreatedOn());
		newObjective.setSabaObjectID(oldObjective.getSabaObjectID());
		newObjective.setUpdatedOn(new Date());
		newObjective.setSynchronized(false);
		
		objectives.remove(oldObjective);
		objectives.add(objectivePosition, newObjective);
		
	}

	public Object merge(Object newValue) {
		
		Collection existingObjectives = (Collection)value;
		Collection newObjectives = (Collection)newValue;
		
		if (newValue == null) {
			return (existingObjectives);
		}
		
		Map objectives = null;
		if (existingObjectives == null) {
			existingObjectives = new ArrayList();
		}
		
		objectives = indexObjectives(existingObjectives);
		
		List orderedObjectives = new ArrayList();
		
		for (Iterator i = existingObjectives.iterator(); i.hasNext();) {
			CMIObjective objective = (CMIObjective)i.next();
			orderedObjectives.add(objective);
		}
		
		for (Iterator i = newObjectives.iterator(); i.hasNext();) {
			
			CMIObjective objective = (CMIObjective)i.next();
			
			if (objectives.containsKey(objectiveKey(objective))) {
				replaceObjective(
						orderedObjectives,
						(CMIObjective)objectives.get(objectiveKey(objective)),
						objective);
				// Re-indexing under the replacement lets a second copy of the same key later in
				// the batch find it in the list and replace it again.
				objectives.put(objectiveKey(objective), objective);
			} else {
				addNewObjective(orderedObjectives, objective);
			}
			
		}
		
		return (orderedObjectives);
	}

}
