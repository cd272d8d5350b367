/*
 * Checked exception that carries an optional message and adds no state beyond what Exception
 * already holds.
 */
package com.renrovel.exceptions;

public class SZ_AppTrackException extends Exception
{   private static final long serialVersionUID = 546846845465489L; 
    public SZ_AppTrackException()
    {
        super();
    }
    public SZ_AppTrackException(String message)
    {
        super(message);
    }
}
