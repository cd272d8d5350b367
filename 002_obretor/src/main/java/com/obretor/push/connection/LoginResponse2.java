package com.obretor.push.connection;

/**
 * The login answer as the session gets it: by then the worker has found its result to be 0
 * (LoginResponseData is the body the packet parses).
 */
public interface LoginResponse2
{
}
