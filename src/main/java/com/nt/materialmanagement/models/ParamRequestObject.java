package com.nt.materialmanagement.models;

/**
 * Wraps an entity of type T for a request
 *
 * @param <T> type of the wrapped entity
 */
public class ParamRequestObject<T> extends BaseJsonParser {

    public T enitity;
}
