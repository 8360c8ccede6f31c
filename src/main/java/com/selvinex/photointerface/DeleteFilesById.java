/*
 * Declares no members, so it acts as a plain PhotoInterface.
 */
package com.selvinex.photointerface;

import com.selvinex.webinterface.PhotoInterface;

public class DeleteFilesById extends PhotoInterface
{
}
