package com.obretor.push.connection;

final class LoginResponseData extends ResponseData implements LoginResponse2
{
}
