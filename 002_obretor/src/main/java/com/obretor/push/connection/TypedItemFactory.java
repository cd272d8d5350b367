package com.obretor.push.connection;

/**
 * Creator for parseModelList that yields a fresh MessageItem per element.
 */
final class TypedItemFactory implements RequestBody 
{
	@Override
	public final JsonPacket createBody() 
	{
		return new  MessageItem();
	}
	
}
