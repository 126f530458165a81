/*
 * Merges a batch of incoming CMIComment records into the held collection of comments. Stored
 * comments are indexed by comment number plus sender. An incoming comment with a matching key
 * overwrites the stored one's text and location in place. An unmatched one gets a fresh local id
 * and timestamps and is appended. Each touched record is marked unsynchronized, and the held
 * collection itself is mutated and returned, or a new list if it was null.
 */
package app.scorm.cmi;

import com.garrinix.model.CMIComment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.LocalIdGenerator;

public class CommentMerger 
extends ValueHolder {

	public CommentMerger(Object initialValue) {
		super(initialValue);
	}
	
	private String commentKey(CMIComment comment) {
		return comment.getCommentNumber() + "{sep}" + comment.getCommentFrom();
	}
	
	private Map indexComments(Collection existingComments) {
		Map commentMap = new HashMap();
		
		for (Iterator i = existingComments.iterator(); i.hasNext();) {
			CMIComment comment = (CMIComment)i.next();
			commentMap.put(commentKey(comment), comment);
		}
		
		return commentMap;
	}

	public Object merge(Object newValue) {
		
		Collection existingComments = (Collection)value;
		Collection newComments = (Collection)newValue;
		
		if (newComments == null) {
			return (existingComments);
		}
		
		if (existingComments == null) {
			existingComments = new ArrayList();
		}
		
		Map allComments = indexComments(existingComments);
		
		for (Iterator i = newComments.iterator(); i.hasNext();) {
			
			CMIComment newComment = (CMIComment)i.next();
			
			// Added comments are not put into the index, so two new comments sharing a key in one
			// batch are both appended.
			if (allComments.containsKey(commentKey(newComment))) {
				CMIComment oldComment = (CMIComment)allComments.get(commentKey(newComment));
				oldComment.setComment(newComment.getComment());
				oldComment.setLocation(newComment.getLocation());
				oldComment.setUpdatedOn(new Date());
				oldComment.setSynchronized(false);
				continue;
			} else {
				newComment.setCommentLocalId(LocalIdGenerator.generate("cmicm"));
				newComment.setCreatedOn(new Date());
				newComment.setUpdatedOn(newComment.getCreatedOn());
				newComment.setSynchronized(false);
				
				existingComments.add(newComment);
			}
			
		}
		
		return (existingComments);
	}

}
