package com.vmware.vrops.vcd.tenantapp.app.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

public class ApiUtils {

	private static final ObjectMapper objectMapper = new ObjectMapper();
	private static final ObjectMapper lenientObjectMapper;
	
	static {	
		objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
		lenientObjectMapper = objectMapper.copy().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
	}

	/**
	 * Enforce the uniform bean to json conversion so the serialization/deserialization is no longer tied to
	 * the bean's actual field name
	 * 
	 * @param original object
	 * @return snake_case json based on the bean definition
	 */
    public static <T> T transformToSnakeCase(Object originalObject, TypeReference<T> typeReference)
            throws JsonProcessingException {
    	return objectMapper.readValue(objectMapper.writeValueAsString(originalObject), typeReference);
    }
    
    /**
     * Get the object mapper that can be reused (only if the default object mapper cannot meet your needs)
     * 
     * Default object mapper is designed to transfer field to snake case format
     * 
     * @return object mapper
     */
    public static ObjectMapper getObjectMapper() {
    	return lenientObjectMapper;
    }	    
}
