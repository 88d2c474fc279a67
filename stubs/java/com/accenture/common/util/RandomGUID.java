/*
 * Stand-in for the maker's GUID library: each instance holds a new unique id (java.util.UUID).
 */
package com.accenture.common.util;

import java.util.UUID;

public class RandomGUID
{
    private final String guid = UUID.randomUUID().toString();

    public String toString()
    {
        return guid;
    }
}
