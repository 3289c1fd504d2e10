/*
 * Builds a hash by folding each appended value into a running int as hash * 37 + value, starting
 * from 17 and wrapping on overflow. Calls chain and the order matters: appending 1 then 2 gives
 * 17*37+1 = 630, then 630*37+2 = 23312.
 */
package dornerix;

import java.lang.reflect.Array;

public class HashCodeBuilder {
	private int hash = 17;
	public HashCodeBuilder append(boolean bool) {
		hash = hash * 37 + (bool?1:0);
		return this;
	}
	public HashCodeBuilder append(byte b) {
		hash = hash * 37 + b;
		return this;
	}
	
	public HashCodeBuilder append(char ch) {
		hash = hash * 37 + ch;
		return this;
	}
	public HashCodeBuilder append(double d) {
		append(Double.doubleToLongBits(d));
		return this;
	}
	public HashCodeBuilder append(float f){
		hash = hash * 37 + Float.floatToIntBits(f);
		return this;
	}
	public HashCodeBuilder append(int i){
		hash = hash * 37 + i;
		return this;
	}
	public HashCodeBuilder append(long l){
		// XORs the high 32 bits into the low ones before narrowing, so both halves affect the
		// hash; the double form reaches here through its bit pattern.
		hash = hash*37+(int)(l>>>32^l);
		return this;
	}
	public HashCodeBuilder append(Object o){
		if(o!=null){
			// Walks an array from its last element to its first. Array.get boxes primitives, so
			// each element is hashed through its boxed hashCode, nested arrays recurse, and null
			// elements add nothing.
			if(o.getClass().isArray()){
				int len = Array.getLength(o)-1;
				for(;len>=0;len--){
					append(Array.get(o, len));
				}
			}else{
				append(o.hashCode());
			}
		}
		return this;
	}
	public HashCodeBuilder append(short s) {
		hash = hash * 37 + s;
		return this;
	}
	@Override
	public int hashCode() {
		return hash;
	}
	public int getHashCode() {
		return hash;
	}
	
	@Override
	public String toString() {
		return String.valueOf(hash);
	}
	
}
