/*
 * Wraps a HomeArray, swapping in an empty one whenever it is null, and prints as that array's
 * text.
 */
package com.selvinex.user;

public class FamilyCircle {
	private HomeArray	m_homeArray		= null;

	public FamilyCircle() {
		m_homeArray = new HomeArray();
	}
	
	public HomeArray getHomeArray(){
		if(m_homeArray == null) m_homeArray = new HomeArray();
		return m_homeArray;
	}

	public void setHomeArray(HomeArray homeArray){
		m_homeArray = homeArray;
	}

    public String toString(){
        return getHomeArray().toString();
    }
}
