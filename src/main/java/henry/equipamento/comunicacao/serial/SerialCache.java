package henry.equipamento.comunicacao.serial;

public class SerialCache {

	private char[] rxCache; 				//storage for recieved data
	
	protected SerialCache()
	{
		rxCache = new char[0];
	}
	
	/**
	 * Synchronized, like getDataCache, so appends from the serial event thread and drains by the
	 * reader cannot interleave and lose bytes.
	 */
	private synchronized void acessaCache(char buffer[], boolean in)
	{	
		if(in){	// Acessa dados para armazená-los na cache
			
			//creation of a temp array for storage of of existing recieved and pending recieved data
			char[] cache = new char[buffer.length + rxCache.length];
			
			//copies existing data to new array
			System.arraycopy(rxCache,0,cache,0,rxCache.length);
			
			//adds new data to the existing
			System.arraycopy(buffer,0,cache,rxCache.length,buffer.length);
			
			//rebuilds rxCache
			rxCache = cache;
		}else{	// Devolve buffer para leitura de dados
			
			// The buffer must not be longer than the cache. After copying, the cache is cleared,
			// so the read consumes the data.
			for(int i = 0 ; i < buffer.length; i++)
				buffer[i] = rxCache[i];

			dumpCache();
		}
	}
	
	//+----------------------------------------------------------------------------------------------
	
	protected synchronized char[] getDataCache()
	{
		//temp array receiving a copy of the cached data, sized under the same lock as the copy
		char[] temp = new char[rxCache.length];
		acessaCache(temp, false);
		
		return temp;
	}
	//+----------------------------------------------------------------------------------------------

	protected void addDataCache(char[]buffer)
	{
		acessaCache(buffer,true);
	}
	
	protected int getCacheLength()
	{
		// This read is not synchronized, so the length may change before getDataCache runs.
		return rxCache.length;
	}
	
	protected void dumpCache() {
		rxCache = new char[0];
	}
	 
}
