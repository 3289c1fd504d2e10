package com.sina.weibotab.net;

public class PageConfig
{
	private String url = "";
	private String title = "";
	private int total = 0;
	private int offset = 0;
	private int flags = 0;
	private int retries = 0;

	private int	status = 0;

	private int pageSize = 10;
	
	private String cookie = "";
	
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		if (total < Integer.MAX_VALUE)
		{
			this.total = total;
		}
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		if (offset < Integer.MAX_VALUE)
		{
			this.offset = offset;
		}
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public int getRetries()
	{
		return retries;
	}

	public void setRetries(int retries)
	{
		this.retries = retries;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public String getCookie()
	{
		return cookie;
	}

	public void setCookie(String cookie)
	{
		this.cookie = cookie;
	}
}
