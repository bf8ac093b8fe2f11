/*
 * Copies a collection of beans into a new collection of the same runtime class, turning each
 * element into a fresh instance of a target type. Matching bean properties are copied with
 * Spring's BeanUtils. createCollection builds the empty result and then delegates to copy, which
 * walks the source in its iteration order.
 */
package com.nornerex.core.util;

import java.util.Collection;
import java.util.Iterator;

import org.springframework.beans.BeanUtils;

public final class CollectionUtils {
	
	private CollectionUtils() {
	}
	
	public static Collection createCollection(Collection collection,Class targetType){
		if (collection == null) {
			// A null source gives a null result rather than an empty collection.
			return null;
		}
		Class sourceType = collection.getClass(); 
		// The source's runtime class must have a no-arg constructor, since BeanUtils instantiates
		// it.
		Collection targetCollection = (Collection) BeanUtils.instantiate(sourceType);
		copy(collection,targetCollection,targetType);
		return targetCollection;
	}
	
	public static void copy(Collection sourceCollection,Collection targetCollection,Class targetType){
		// A null ignore list means every matching property is copied.
		copy(sourceCollection,targetCollection,targetType,(String[])null);
	}
	
	public static void copy(Collection sourceCollection,Collection targetCollection,Class targetType,String...ignoreProperties){
		if (sourceCollection == null) {
			// A null source leaves the target unchanged.
			return;
		}
		for (Iterator sourceIterator = sourceCollection.iterator(); sourceIterator.hasNext();) {
			Object sourceObject = sourceIterator.next(); 
			Object targetObject = BeanUtils.instantiate(targetType);
			BeanUtils.copyProperties(sourceObject,targetObject,ignoreProperties);
			targetCollection.add(targetObject);
		}
	}
}
