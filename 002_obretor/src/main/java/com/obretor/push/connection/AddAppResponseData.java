package com.obretor.push.connection;

final class AddAppResponseData extends ResponseData
{
}
