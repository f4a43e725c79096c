package org.mitazo;

public class App 
{
    /**
     * Empty body: running this class starts nothing and exits at once.
     */
    public static void main( String[] args )
    {
    }
}
