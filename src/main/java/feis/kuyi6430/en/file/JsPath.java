/*
 * Static helpers for Android storage directories and for taking path strings apart. The
 * Context-based methods return absolute paths of app directories. The string methods split paths
 * into parent, name and extension without touching the file system. sortPaths groups paths by
 * extension. The zip helpers treat an entry name ending in the separator as a directory, and
 * parseZipList uses them to group a flat list of zip entry names under their parent directories.
 */
package feis.kuyi6430.en.file;

import android.content.Context;
import android.os.Environment;

import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.util.Arrays;

public class JsPath
{
	public static String getSystemFilePath(Context cont){
		String path;
		//判断SD卡是否存在
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()){
			path=cont.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		}else{
			path=cont.getFilesDir().getAbsolutePath();
		}
		return path;
	}
	
	public static String getObbPath(Context cont){
		return cont.getObbDir().getAbsolutePath();
	}
	
	public static String getAppDataPath(Context cont){
		return cont.getDataDir().getAbsolutePath();
	}
	
	public static String getAppCachePath(Context cont){
		return cont.getCacheDir().getAbsolutePath();
	}
	
	public static String getPackageCacheDataPath(Context cont){
		return cont.getExternalCacheDir().getAbsolutePath();
	}
	
	public static String getPackageDataPath(Context cont,String type){
		return cont.getExternalFilesDir(type).getAbsolutePath();
	}
	
	public static String getParent(String path) {
        int length = path.length();
        // A drive prefix such as "C:" counts only when the separator is a backslash; on '/'
        // systems prefixLength is always 0.
        int prefixLength = ((File.separatorChar == '\\') && ((length > 2) && (path.charAt(1) == ':'))) ? 2 : 0;
        int index = path.lastIndexOf(File.separatorChar);
        if (index == -1 && prefixLength > 0) {
            index = prefixLength;
        }

        // Returns null when there is no separator or the path ends in one; for example, "a" and
        // "/a/" both give null.
        if ((index == -1) || (path.charAt(length - 1) == File.separatorChar)) {
            return null;
        }
        // A single separator at the root keeps that separator: "/a" gives "/", while "/a/b" gives
        // "/a".
        if ((path.indexOf(File.separatorChar) == index)
                && (path.charAt(prefixLength) == File.separatorChar)) {
            return path.substring(0, index + 1);
        }
        return path.substring(0, index);
    }
	
	public static String getFullName(String path){
		// Splits on a literal "/" rather than File.separator; "dir/a.txt" gives "a.txt", and a
		// path with no slash is returned unchanged.
		int index=path.lastIndexOf("/")+1;
		if(index>0){
			return path.substring(index);
		}else{
			return path;
		}
	}
    
	public static String getNameType(String path){
		return path.substring(path.lastIndexOf(File.separator)+1);
	}
	
    public static String getName(String path){
    	String pt=getFullName(path);
    	// Only the last dot is removed, so "x/a.tar.gz" gives "a.tar"; a name like ".hidden" gives
    	// "".
    	int index=pt.lastIndexOf(".");
    	if(index!=-1){
    		return pt.substring(0,index);
    	}else{
    		return pt;
    	}
    }
    
    public static String getType(String path){
    	// The dot is searched in the whole path, not only the last segment; a path with no dot
    	// gives "".
    	int index=path.lastIndexOf(".")+1;
    	if(index>0){
			return path.substring(index);
		}else{
			return "";
		}
    }
    
    public static String getPathName(String path){
    	int index1=path.lastIndexOf(File.separator);
    	int index2=path.lastIndexOf(".");
    	String name="";
    	// Returns "" unless a separator exists and a dot comes after it; for example, "/d/a.txt"
    	// gives "a".
    	if(index1!=-1&&index2>index1){
    		name=path.substring(index1+1,index2);
    	}
    	return name;
    }
    
    public static String getParentName(String path){
    	// Example: "/a/b" splits into {"", "a", "b"} and gives "a"; a result with fewer than two
    	// parts gives the separator itself.
    	String[] paths=path.split(File.separator);
    	return paths.length<2?File.separator:paths[paths.length-2];
    }
    
    public static String getParentPath(String absolutePath){
		String parentPath;
		boolean endRoot=absolutePath.endsWith(File.separator);
		// The root "/" is returned as it is; otherwise one trailing separator is dropped first, so
		// "/a/b/" gives "/a", "/a" gives "/", and "a" gives "".
		if(!(endRoot&&absolutePath.length()==1)){
			if(endRoot){
				absolutePath=absolutePath.substring(0,absolutePath.length()-1);
			}
			int lastSeparator=absolutePath.lastIndexOf(File.separator);
			if(lastSeparator!=-1){
				if(lastSeparator==0){
					parentPath="/";
				}else{
					parentPath=absolutePath.substring(0,lastSeparator);
				}
			}else{
				parentPath="";
			}
		}else{
			parentPath=absolutePath;
		}
		return parentPath;
    }
    
    public static String subPath(String path,String find,boolean ignoreCase){
    	int inx=ignoreCase?path.toLowerCase().indexOf(find.toLowerCase()):path.indexOf(find);
    	return path.substring(inx+find.length());
    }
    
    public static String subPath(String path,String find){
    	return subPath(path,find,false);
    }
    
    public static boolean isHidden(String path){
    	if(path.isEmpty()){
    		return false;
    	}else{
    		return getFullName(path).startsWith(".");
    	}
    }
    
    /**
     * Each distinct extension is collected once, compared without regard to case, and the
     * extension list is sorted. Each path goes into its extension's bucket, each bucket is sorted,
     * and the buckets are joined in order. Example: {"b.txt","a.png","c.txt"} gives
     * {"a.png","b.txt","c.txt"}. Paths without an extension fall under "", which sorts first.
     */
    public static String[] sortPaths(String[] paths){
		String[] sortTypeName=new String[]{};
		String[] sortStrings=new String[]{};
		
		for(int j=0;j<paths.length;j++){
			String type=getType(paths[j]);
			sortTypeName=JsArray.ignoreCaseIndexOf(sortTypeName,type)==-1?JsArray.push(sortTypeName,type):sortTypeName;
		}
		
		Arrays.sort(sortTypeName);
		
		String[][] sortPaths=new String[sortTypeName.length][];
		for(int j=0;j<sortPaths.length;j++){
			sortPaths[j]=new String[]{};
		}
		
		for(int j=0;j<paths.length;j++){
			int inx=JsArray.ignoreCaseIndexOf(sortTypeName,getType(paths[j]));
			sortPaths[inx]=JsArray.push(sortPaths[inx],paths[j]);
		}
		
		for(int j=0;j<sortPaths.length;j++){
			Arrays.sort(sortPaths[j]);
		}
		
		for(int j=0;j<sortPaths.length;j++){
			String[] folders=sortPaths[j];
			for(String folder:folders){
				sortStrings=JsArray.push(sortStrings,folder);
			}
		}
		
		return sortStrings;
	}
    
    /**
     * fileList and files stay index-aligned. A file entry joins the group keyed by its parent
     * directory, and a directory entry creates a group keyed by its own path. A directory that
     * arrives before its files therefore gathers those files in its sub list.
     */
    public static JvArray<JvFilePath> parseZipList(String[] paths){
		JvArray<String> fileList=new JvArray<String>();
		JvArray<JvFilePath> files=new JvArray<JvFilePath>();
		for(int i=0;i<paths.length;i++){
			if(isZipFile(paths[i])){
				String parent=getZipParent(paths[i]);
				int index=fileList.indexOf(parent);
				if(index==-1){
					fileList.push(parent);
					JvFilePath add=new JvFilePath();
					add.name=getZipName(parent);
					add.sub.push(paths[i]);
					add.path=parent;
					files.push(add);
				}else{
					JvFilePath js=files.get(index);
					js.sub.push(paths[i]);
					files.set(index,js);
				}
			}else{
				if(fileList.indexOf(paths[i])==-1){
					fileList.push(paths[i]);
					JvFilePath add=new JvFilePath();
					add.name=getZipName(paths[i]);
					add.path=paths[i];
					files.push(add);
				}
			}
		}
		return files;
	}
    
    /**
     * Example: "a/b/c.txt" gives "a/b/"; an entry with no separator gives "", which is the zip
     * root.
     */
    public static String getZipParent(String path){
		int length=path.length();
		if(!(length==1)){
			String name=path;
			if(name.charAt(length-1)==File.separatorChar){
				name=name.substring(0,length-1-1);
			}
			int index=name.lastIndexOf(File.separatorChar);
			String name2=name.substring(0, index+1);
			return name2;
		}else{
			return path;
		}
	}
	
	/**
	 * Drops one trailing separator and returns the last segment, so "a/b/" gives "b" and "a/c.txt"
	 * gives "c.txt".
	 */
	public static String getZipName(String path){
		int length=path.length();
		if(length>1){
			String name=path;
			if(name.charAt(length-1)==File.separatorChar){
				name=name.substring(0,length-1);
			}
			int index=name.lastIndexOf(File.separatorChar);
			String name2=name.substring(index+1);
			return name2;
		}else{
			return path;
		}
	}
	
	public static boolean isZipHidden(String path){
		return getZipName(path).charAt(0)=='.';
	}
	
	public static boolean isZipFile(String path){
		return !isZipDirectory(path);
	}
	
	/**
	 * Reads the last character, so it needs a non-empty path.
	 */
	public static boolean isZipDirectory(String path){
		return path.charAt(path.length()-1)==File.separatorChar;
	}
}
