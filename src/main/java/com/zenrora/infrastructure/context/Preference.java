/*
 * Singleton store of properties loaded from one or more files, read through typed getters that
 * delegate to a commons-configuration PropertiesConfiguration. Each newly loaded path is recorded
 * and watched on its own thread. When that file changes, the watcher rebuilds the configuration
 * from all recorded files and publishes a ConfigurationChangingEvent through the
 * ApplicationContext that Spring hands in. That context must be set before a watched file changes,
 * since the watcher publishes through it.
 */
package com.zenrora.infrastructure.context;

import com.zenrora.infrastructure.filewatch.DirectoryWatch;
import com.zenrora.infrastructure.filewatch.FileActionHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;
import org.springframework.util.Assert;

/**
 * 系统配置文件载入，支持spring.xml
 * 
 * 公共属性使用PropertiesConfiguration对象操作
 * 
 */
public final class Preference implements ApplicationContextAware{
	private static final Logger log = LoggerFactory.getLogger(Preference.class);

	/**
	 * Volatile so that a configuration swapped in by a watcher thread is seen by every reader.
	 */
	private volatile PropertiesConfiguration config;
	private Set<String> configFiles = new HashSet<>();
	private static Preference p;
	private static ApplicationContext context;
	
	public static Preference current() {
		if(null == p) {
			p = new Preference();
		}
		return p;
	}
	
	private Preference(){
		config = new PropertiesConfiguration();
	}

	public void loadFile(Resource value) throws IOException {
		if (value.exists()) {
			// getFile needs a resource backed by a file-system path, and a resource inside a jar
			// throws an IOException instead.
			this.loadFile(value.getFile().getPath());
			log.info("已载入配置文件: " + value.getURI());
		} else {
			log.warn("在位置 {} 未找到指定的配置文件.", value.toString());
		}
	}
	
	public void loadFile(String fullPath){
		Assert.hasText(fullPath);
		File f = new File(fullPath);
		if(!f.exists())
			throw new InitConfigException("配置文件:"+f.toURI()+"不存在");
	
		try {
			// A load error throws, and the path is then not recorded. Each load adds to the
			// properties already held.
			config.load(f);
		} catch (ConfigurationException e) {
			throw new InitConfigException("配置文件:"+f.toURI()+"载入失败: "+e.getMessage());
		}
		// A path seen before is loaded again but not watched again, so each distinct path string
		// gets one watcher thread. The same file reached by two different path strings is watched
		// twice.
		if(configFiles.contains(fullPath))
			return;
		configFiles.add(fullPath);
		
		log.debug("正在监视配置文件 {} ",f.getAbsolutePath());
		// 监视配置文件所在目录，文件修改后重新载入并发布事件
		new Thread(	() -> {
				String filename = f.getName();
				try {
					new DirectoryWatch(f.getParent(), false, new FileActionHandler() {
						@Override
						public void handleCreate(Path target) {
							log.info("create " + target.getFileName());
						}

						@Override
						public void handleModify(Path target) {
							// Path.endsWith compares whole name elements, so config.properties
							// matches only that file name and not old-config.properties.
							if(target.endsWith(filename)) {
								Preference.this.reload();
								// This runs on the watcher thread after the swap, so listeners
								// that read through this object see the new values.
								context.publishEvent(new ConfigurationChangingEvent(filename + " modified"));
								log.info("文件 {} 已修改, 发布修改事件通知 \t", target.toAbsolutePath());
							}
						}

						@Override
						public void handleDelete(Path target) {
							log.info("delete " + target.getFileName());
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}).start();

	}

	public int getInt(String key,int defaultValue){
		return config.getInt(key, defaultValue);
	}
	
	public byte getByte(String key,byte defaultValue){
		return config.getByte(key, defaultValue);
	}
	
	public String getString(String key,String defaultValue){
		return config.getString(key, defaultValue);
	}
	
	public String[] getStringArray(String key){
		try {
		   return config.getStringArray(key);
		} catch(NoSuchElementException ex) {
			log.warn("全局配置中不存在键：" + key);
			return null;
		}
	}
	
	public double getDouble(String key,double defaultValue){
		return config.getDouble(key, defaultValue);
	}
	
	public float getFloat(String key,float defaultValue){
		return config.getFloat(key,defaultValue);
	}
	
	public void setProperty(String key,Object value){
		config.setProperty(key, value);
	}
	
	/**
	 * Loads all recorded files into a new configuration, then swaps it in, so readers never see it
	 * empty. Values set through setProperty are lost.
	 */
	private void reload(){
		PropertiesConfiguration fresh = new PropertiesConfiguration();
		for(String configFile:configFiles){
			try {
				fresh.load(configFile);
			} catch (ConfigurationException e) {
				log.error("load content file error",e);
			}
		}
		config = fresh;
	}

	@SuppressWarnings("unused")
	private void checkConfig(){
		if(null == config)
			throw new InitConfigException("配置文件没有初始化");
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// The context is kept in a static field read by every watcher thread, and a later call
		// replaces it.
		context = applicationContext;		
	}
	
}
